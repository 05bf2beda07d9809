// Stand-in replacement for the afinal library's AjaxParams (net.tsz.afinal.http), written for this app.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: text values and file parts. A null value is left out. Once a file part
 * is put, the request goes as multipart/form-data.
 */
public class AjaxParams {
	final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	final Map<String, FilePart> fileParams = new LinkedHashMap<String, FilePart>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName(), null);
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		if (key != null && stream != null) {
			fileParams.put(key, new FilePart(stream, fileName, contentType));
		}
	}

	static class FilePart {
		final InputStream stream;
		final String fileName;
		final String contentType;

		FilePart(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName != null ? fileName : "nofilename";
			this.contentType = contentType != null ? contentType : "application/octet-stream";
		}
	}
}
