import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Writes a text file; used on platforms other than Windows. */
public class TextFileWriter extends FileWriter {
	public TextFileWriter(String fileName) throws IOException {
		super(fileName);
	}

	public TextFileWriter(File file) throws IOException {
		super(file);
	}
}
