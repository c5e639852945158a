// Stand-in for the Facebook SDK's DialogListener (obfuscated name h; no registry serves it).
package com.a.a;

import android.os.Bundle;

public interface h {

	/** onComplete */
	void a(Bundle values);

	/** onFacebookError */
	void a(i e);

	/** onError */
	void a(d e);

	/** onCancel */
	void a();
}
