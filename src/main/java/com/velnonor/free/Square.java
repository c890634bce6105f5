/*
 * Builds the vertex and texture-coordinate buffers of a square once, binds one drawable to a GL
 * texture name, and draws the square as a four-vertex triangle strip with alpha blending.
 * loadTexture has to run on the GL thread before draw, because draw binds textures[0], which holds
 * 0 until glGenTextures fills it.
 */
package com.velnonor.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad over x, y in [-1, 1], wound counter-clockwise so that GL_CULL_FACE keeps it.
 */
public class Square {
	/**
	 * Four x, y, z vertices in strip order: bottom-left, bottom-right, top-left, top-right, which
	 * gives two triangles that cover the square.
	 */
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer textureBuffer;
	private final int[] textures = new int[1];

	public Square() {
		vertexBuffer = floatBuffer(new float[] {-1, -1, 0, 1, -1, 0, -1, 1, 0, 1, 1, 0});
		// t is 1 at the bottom vertices and 0 at the top ones, so the bitmap's first row, uploaded
		// at t = 0, shows at the top of the square.
		textureBuffer = floatBuffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// GL reads vertex data from native memory, so the buffer is direct, in native byte order,
		// with 4 bytes per float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values);
		// put moved the position to the end, and GL reads from the current position.
		buffer.position(0);
		return buffer;
	}

	/** Loads the drawable as this square's texture. */
	public void loadTexture(GL10 gl, Context context, int resourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// The filters are set before the upload, and neither of them uses mipmaps, so level 0
		// alone is enough.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		if (bitmap != null) {
			// GL keeps its own copy of the pixels, which lets recycle free the bitmap at once; a
			// resource that fails to decode leaves the name bound with no image.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}
	}

	/** Draws the quad with its texture under the current matrix. */
	public void draw(GL10 gl) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Blending stays on after draw returns; only texturing and the two client arrays are
		// switched off again.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// Four strip vertices make two triangles.
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
