/*
 * Checks that FileUtil replaces each of \ / : * ? " < > | with an underscore. File system names
 * keep spaces while XML tags replace them too, and null gives an empty string.
 */
package org.galbevex.core.data.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FileUtilTest {

	private static final String NAME = "a\\b/c:d*e?f\"g<h>i|j k";

	@Test
	void fileSystemNameReplacesTheForbiddenCharactersAndKeepsSpaces() {
		assertEquals("a_b_c_d_e_f_g_h_i_j k", FileUtil.convertStringToFileSystemName(NAME));
		assertEquals("", FileUtil.convertStringToFileSystemName(null));
	}

	@Test
	void xmlTagAlsoReplacesSpaces() {
		assertEquals("a_b_c_d_e_f_g_h_i_j_k", FileUtil.convertStringToXMLTag(NAME));
		assertEquals("", FileUtil.convertStringToXMLTag(null));
	}
}
