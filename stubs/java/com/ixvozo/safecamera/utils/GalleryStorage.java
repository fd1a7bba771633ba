// Stand-in for the maker's camera app gallery storage: whether an image file exists.
package com.ixvozo.safecamera.utils;

import java.io.File;

public class GalleryStorage {
	public static boolean fileExists(String path) {
		return path != null && new File(path).isFile();
	}
}
