package com.mellalor.app.voicelauncher;

interface IVoiceLauncherService {
	void saveServiceStatus();
}
