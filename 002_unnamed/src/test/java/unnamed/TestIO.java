package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes input files and captures what a program prints.
 */
class TestIO {

	interface Call {
		void run() throws Exception;
	}

	static Path write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}

	static String read(Path file) throws Exception {
		return Files.readString(file);
	}

	static String stdout(Call call) throws Exception {
		return capture(call, false);
	}

	static String stderr(Call call) throws Exception {
		return capture(call, true);
	}

	private static String capture(Call call, boolean err) throws Exception {
		PrintStream old = err ? System.err : System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream into = new PrintStream(out, true, StandardCharsets.UTF_8);
		if (err)
			System.setErr(into);
		else
			System.setOut(into);
		try {
			call.run();
		} finally {
			if (err)
				System.setErr(old);
			else
				System.setOut(old);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
