/*
 * Test listener that adds each directive text, in call order, to the public list and always
 * replaces the directive with the same fixed characters.
 */
package com.solmevo.r01f.io.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * SOLO PARA PROPÓSITOS DE TEST!!!!!!!!!!
 */
public class TestDirectiveListener
  implements DirectiveListener {
	public List directivas = new ArrayList();
	public char[] processDirective(final String directiveText,final long index) {
		directivas.add(directiveText);
		return "ALEX".toCharArray();
	}
}
