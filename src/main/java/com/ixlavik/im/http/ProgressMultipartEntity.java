package com.ixlavik.im.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Description： 根据进度监听上传资源的MultipartEntity
 */
public class ProgressMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * <p>Constructor for ProgressMultipartEntity.</p>
	 *
	 * @param mode a {@link org.apache.http.entity.mime.HttpMultipartMode} object.
	 * @param listener a {@link com.ixlavik.im.http.ProgressMultipartEntity.ProgressListener} object.
	 */
	public ProgressMultipartEntity(final HttpMultipartMode mode,final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	/**
	 * <p>Constructor for ProgressMultipartEntity.</p>
	 *
	 * @param mode a {@link org.apache.http.entity.mime.HttpMultipartMode} object.
	 * @param boundary a {@link java.lang.String} object.
	 * @param charset a {@link java.nio.charset.Charset} object.
	 * @param listener a {@link com.ixlavik.im.http.ProgressMultipartEntity.ProgressListener} object.
	 */
	public ProgressMultipartEntity(final HttpMultipartMode mode,
			final String boundary, final Charset charset,final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	/** {@inheritDoc} */
	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// Each writeTo wraps the stream in a new counter, so a repeated write starts counting from
		// zero.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static interface ProgressListener {
		/**
		 * progress is the running total of bytes written, including multipart boundaries and part
		 * headers, so it can exceed the file size.
		 */
		void onProgress(long progress);
	}

	/**
	 * <p>CountingOutputStream class.</p>
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		/**
		 * <p>Constructor for CountingOutputStream.</p>
		 *
		 * @param out a {@link java.io.OutputStream} object.
		 * @param listener a {@link com.ixlavik.im.http.ProgressMultipartEntity.ProgressListener} object.
		 */
		public CountingOutputStream(final OutputStream out,final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/** {@inheritDoc} */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Overridden so a block goes out in one call and is counted once. FilterOutputStream's
			// default would route it byte by byte through write(int). The listener fires on the
			// writing thread after every call.
			out.write(b, off, len);
			this.transferred += len;
			this.listener.onProgress(this.transferred);
		}

		/** {@inheritDoc} */
		@Override
		public void write(int b) throws IOException {
			// A single byte adds one to the total and reports it at once.
			out.write(b);
			this.transferred++;
			this.listener.onProgress(this.transferred);
		}
	}

}
