/*
 * Removes every span from a less-than sign to the next greater-than sign, so "<b>x</b>" becomes
 * "x". Entities such as "&amp;" are left as they are.
 */
package se.pelrabex.mt.tools.text;

public class StringUtil {
	public static String removeTags(String html) {
		return html.replaceAll("<[^>]*>", "");
	}
}
