// Stand-in for the Facebook SDK's RequestListener (obfuscated name c; no registry serves it).
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface c {

	/** onComplete */
	void a(String response, Object state);

	/** onIOException */
	void a(IOException e, Object state);

	/** onFileNotFoundException */
	void a(FileNotFoundException e, Object state);

	/** onMalformedURLException */
	void a(MalformedURLException e, Object state);
}
