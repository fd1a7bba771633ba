package com.ixvozo.family.events;

/**
 * Each constant's name() doubles as the broadcast intent action string.
 */
public enum AppEvent {
	NETWORK_DOWNLOAD_DATA, //Event for raising some downloading
	NETWORK_DATA_ARRIVED,
	NETWORK_ERROR_NO_CONNECTION,
	
	
	ERROR_DOWNLOAD_BITMAP,
	
	APP_ARTICLES_DOWNLOADED,
	APP_ARTICLE_SWIPED,
}
