package codec;

/**
 * Stand-in for the text codec that CipherUtils.decryptString hands the band's glyph rows to. The
 * glyph rows are hidden data that is not shipped, so this holds only the text-to-bytes step that
 * its one caller needs to compile and run: the text's own bytes.
 */
public class TextCodec {

	public byte[] decode(String text) {
		return text.getBytes();
	}
}
