// Test stand-in for the device's GL driver: the real class builds a native GL binding.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		// Null GL: the harness passes its own GL10 mock to the surface calls and sets Gdx.gl
		// itself.
		return null;
	}
}
