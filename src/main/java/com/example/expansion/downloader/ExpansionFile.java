/*
 * Holds one expansion file's kind, version and size. Only the version can change after
 * construction, through setFileVersion or the package-visible field.
 */
package com.example.expansion.downloader;

/**
 * One expansion file the app needs: main or patch, its version and its exact size in bytes.
 */
class ExpansionFile {

	final boolean isMain;
	int fileVersion;
	final long fileSize;

	ExpansionFile(boolean isMain, int fileVersion, long fileSize) {
		this.isMain = isMain;
		this.fileVersion = fileVersion;
		this.fileSize = fileSize;
	}

	void setFileVersion(int fileVersion) {
		this.fileVersion = fileVersion;
	}
}
