/*
 * Comparator on lastModified with the arguments swapped. Files modified at 200 and 100 give
 * Long.compare(100, 200) < 0, so the file modified at 200 sorts first.
 */
package com.veltedor.btlinker;

import java.io.File;
import java.util.Comparator;

/**
 * Orders pictures newest first, so that element 0 is the latest.
 */
class FileDateComparator implements Comparator<File> {
	final TakePictureActivity activity;

	FileDateComparator(TakePictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(File first, File second) {
		return Long.compare(second.lastModified(), first.lastModified());
	}
}
