package com.download.image;

/**
 * The download screen the editor starts: DownloadPIP_horizontal as it stands.
 */
public class DownloadPIP_vertical extends DownloadPIP_horizontal {
}
