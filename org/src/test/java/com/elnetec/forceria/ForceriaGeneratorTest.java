/*
 * Tests the generator end to end: an XML tree description becomes one Java source per node, the
 * sources are compiled with the system Java compiler and loaded through a class loader, and the
 * generated parent and child accessors are called by reflection. Further tests cover the errors
 * raised for missing setup or a bad description, and the static rule that joins package names.
 */
package com.elnetec.forceria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elnetec.forceria.exception.FileFormatException;
import com.elnetec.forceria.exception.GenerationException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.galbevex.core.data.model.impl.DefaultNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nu.xom.Element;

class ForceriaGeneratorTest {

	/**
	 * JUnit injects a fresh temporary folder for each test, which serves as the generator's
	 * destination path.
	 */
	@TempDir
	Path out;

	/**
	 * Wraps node elements in a tree root whose dir and package attributes place the sources under
	 * gen/org/example/model inside the destination, as checked below.
	 */
	private static InputStream model(String nodes) {
		String xml = "<tree dir=\"gen\" package=\"org.example.model\">" + nodes + "</tree>";
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Each node gets one String content named text, which matches the String constructor used on
	 * every generated class below.
	 */
	private static String node(String name, String children) {
		return "<node name=\"" + name + "\"><content name=\"text\" class=\"java.lang.String\"/>" + children + "</node>";
	}

	private void generate(InputStream description) throws Exception {
		ForceriaGenerator generator = new ForceriaGenerator();
		generator.setModelDescription(description);
		generator.setDestinationPath(out.toString());
		generator.generate();
	}

	@Test
	void generatesOneCompilingClassPerNodeOfAThreeLevelModel() throws Exception {
		// Project holds Folder and Document, and Folder holds Page, so four nodes must yield
		// exactly four files.
		generate(model(node("Project", "<children>" + node("Folder", "<children>" + node("Page", "") + "</children>")
				+ node("Document", "") + "</children>")));

		Path packageDir = out.resolve("gen/org/example/model");
		List<String> files;
		try (Stream<Path> list = Files.list(packageDir)) {
			// Sorted so that the comparison does not depend on the order of the directory listing.
			files = list.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
		}
		assertEquals(List.of("Document.java", "Folder.java", "Page.java", "Project.java"), files);

		// The compile class path is the code locations that hold DefaultNode and the XOM Element
		// class, joined with the platform path separator.
		String classPath = Stream.of(DefaultNode.class, Element.class)
				.map(c -> c.getProtectionDomain().getCodeSource().getLocation().getPath())
				.collect(Collectors.joining(File.pathSeparator));
		Path classes = Files.createDirectories(out.resolve("classes"));
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		Stream<String> sources = files.stream().map(f -> packageDir.resolve(f).toString());
		String[] args = Stream.concat(Stream.of("-cp", classPath, "-d", classes.toString()), sources)
				.toArray(String[]::new);
		// With null streams the compiler uses the standard streams, and a result of zero means the
		// compile succeeded.
		assertEquals(0, compiler.run(null, null, null, args));

		// The test's own class loader is the parent, so the loaded classes resolve the same
		// library classes as the test.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toUri().toURL() },
				getClass().getClassLoader())) {
			Class<?> folderClass = loader.loadClass("org.example.model.Folder");
			Class<?> pageClass = loader.loadClass("org.example.model.Page");
			Object folder = folderClass.getConstructor(String.class).newInstance("folder text");
			Object page = pageClass.getConstructor(String.class).newInstance("page text");
			// Adding a Page to a Folder must make the Folder its parent, typed as Folder, and list
			// it as the Folder's only Page child. The root Project has no parent.
			folderClass.getMethod("addPage", pageClass).invoke(folder, page);

			assertEquals(folderClass, pageClass.getMethod("getParent").getReturnType());
			assertSame(folder, pageClass.getMethod("getParent").invoke(page));
			assertEquals(List.of(page), folderClass.getMethod("getPageChildren").invoke(folder));
			Class<?> projectClass = loader.loadClass("org.example.model.Project");
			assertNull(projectClass.getMethod("getParent")
					.invoke(projectClass.getConstructor(String.class).newInstance("root")));
		}
	}

	@Test
	void refusesToGenerateWithoutDescriptionOrOutputPath() {
		// generate needs both a description and a destination path; lacking either one gives a
		// GenerationException.
		ForceriaGenerator withoutDescription = new ForceriaGenerator();
		withoutDescription.setDestinationPath(out.toString());
		assertThrows(GenerationException.class, withoutDescription::generate);

		ForceriaGenerator withoutOutput = new ForceriaGenerator();
		withoutOutput.setModelDescription(model(node("Project", "")));
		assertThrows(GenerationException.class, withoutOutput::generate);
	}

	@Test
	void reportsADescriptionItCannotGenerate() {
		// A child node without a content element and a node left unclosed are both reported as a
		// FileFormatException.
		assertThrows(FileFormatException.class,
				() -> generate(model(node("Project", "<children><node name=\"Empty\"/></children>"))));
		assertThrows(FileFormatException.class, () -> generate(model("<node name=\"Broken\">")));
	}

	@Test
	void combinesPackageNames() {
		// A null or empty side yields the other side, a dot at the joint is not doubled, and
		// otherwise one dot joins the two names.
		assertEquals("b", ForceriaGenerator.combinePackagesName(null, "b"));
		assertEquals("b", ForceriaGenerator.combinePackagesName("", "b"));
		assertEquals("a", ForceriaGenerator.combinePackagesName("a", null));
		assertEquals("a", ForceriaGenerator.combinePackagesName("a", ""));
		assertEquals("a.b", ForceriaGenerator.combinePackagesName("a.", "b"));
		assertEquals("a.b", ForceriaGenerator.combinePackagesName("a", ".b"));
		assertEquals("com.eclipse.hello", ForceriaGenerator.combinePackagesName("com.eclipse", "hello"));
	}
}
