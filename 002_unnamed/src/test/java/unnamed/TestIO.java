package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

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
		return capture(call, System.out, System::setOut);
	}

	static String stderr(Call call) throws Exception {
		return capture(call, System.err, System::setErr);
	}

	private static String capture(Call call, PrintStream old, Consumer<PrintStream> set) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		set.accept(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			call.run();
		} finally {
			set.accept(old);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
}
