import java.io.IOException;
import java.io.InputStream;

public final class LineReader {
	/**
	 * Reads up to '\n' or end of stream, dropping '\r'; bytes map straight to chars, so only
	 * single-byte text survives. Returns null when the stream fails partway.
	 */
	public static String readLine(InputStream stream) {
		int b;
		StringBuffer buffer = new StringBuffer();

		try {
			while ((b = stream.read()) != '\n' && b != -1) {
				if (b != '\r') {
					buffer.append((char) b);
				}
			}
		} catch (IOException ex) {
			IOException copy = ex;
			ex.printStackTrace();
			return null;
		}
		return buffer.toString();
	}
}
