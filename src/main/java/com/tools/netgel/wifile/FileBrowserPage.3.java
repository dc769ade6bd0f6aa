package com.tools.netgel.wifile;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

// Builds the request script, the path bar and the full HTML body of the files page.
class FileBrowserPage {
	/**
	 * Must be set before buildRequestScript or generateFilesBody runs, because both read their
	 * localized strings through getResources() on it.
	 */
	private Context m_context = null;

	/**
	 * Returns a script that sends a GET to sCurrentLocation and reacts to the plain-text reply.
	 * sCurrentLocation is pasted into the script unquoted, so the caller must pass a JavaScript
	 * expression, such as a quoted string literal or a variable name, not a bare path.
	 */
	private String buildRequestScript(String sCurrentLocation)
	{
		String s = "";

		// A reply of "OK!" reloads the page through the page variable currentUrl. A reply of
		// "SDCardPermissions" fills and shows the popup_sdcard_permissions block that
		// generateFilesBody emits. Any other reply, or a status other than 200, does nothing.
		s += "var xhr = new XMLHttpRequest();\n" +
			"    xhr.onreadystatechange = function() {\n" +
			"        if (this.readyState == 4 && this.status == 200) {\n" +
			"            if(this.response == \"OK!\")\n" +
			"                window.location.href = currentUrl;\n" +
			"            if(this.response == \"SDCardPermissions\") {\n" +
			"                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + m_context.getResources().getString(R.string.sd_permission) + "\";\n" +
			"                    $('.popup_sdcard_permissions').show();\n" +
			"            }\n" +
			"        }\n" +
			"    };\n" +
			"    xhr.open('GET', " + sCurrentLocation + ");\n" +
			"    xhr.send();\n";

		return s;
	}

	// Orders directories before files ("Directory" sorts before "File")
	private static Comparator<File> typeComparator = new Comparator<File>() {
		// Maps each file to "Directory" or "File" and compares the two words. Two directories, or
		// two files, compare as 0, so a stable sort keeps their earlier order within each group.
		public int compareByType(File f1, File f2)
		{
			String s1 = "";
			String s2 = "";

			if(f1.isDirectory())
				s1 = "Directory";
			else
				s1 = "File";

			if(f2.isDirectory())
				s2 = "Directory";
			else
				s2 = "File";

			// 'D' is before 'F', so "Directory".compareTo("File") is 'D' - 'F' = -2 and
			// directories come first.
			return s1.compareTo(s2);
		}

		@Override
		public int compare(File f1, File f2) {
			return compareByType(f1, f2);
		}
	};

	/**
	 * Builds a one-row table with one link per path section, so any ancestor can be opened in one
	 * click. a_bFirstSection only picks the query value, internal=true or internal=false, and a
	 * null Boolean throws when unboxed.
	 */
	private String buildPathBar(String a_sPath, Boolean a_bFirstSection)
	{
		StringBuilder sHtml = new StringBuilder("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		sHtml.append("<tr>");

		// A leading slash gives an empty first element, and trailing empty strings are dropped.
		// For example, "/storage/emulated/0" splits to ["", "storage", "emulated", "0"].
		String[] aPathSections = a_sPath.split("/");

		StringBuilder tempPath = new StringBuilder();
		int index = 0;
		for(String s: aPathSections)
		{
			tempPath.append(s);

			// Element 0 is skipped because it is the empty text before the leading slash. A path
			// without a leading slash therefore loses its first section as a link, though that
			// section still prefixes the later hrefs. An empty path gives an empty table.
			if(0 != index)
			{
				sHtml.append("<td>");
				if(a_bFirstSection) {
					// The href is the path up to and including this section. For
					// "/storage/emulated/0", the third cell links to
					// "/storage/emulated/?internal=true". htmlEncode only escapes HTML characters,
					// so spaces stay literal in the href.
					sHtml.append("<a class=\"parallelogram\" href=\"").append(TextUtils.htmlEncode(tempPath.toString())).append("/?internal=true").append("\"><label class=\"p\">").append(TextUtils.htmlEncode(s)).append("</label></a>");
				}
				else {
					sHtml.append("<a class=\"parallelogram\" href=\"").append(TextUtils.htmlEncode(tempPath.toString())).append("/?internal=false").append("\"><label class=\"p\">").append(TextUtils.htmlEncode(s)).append("</label></a>");
				}
				sHtml.append("</td>");
			}

			// The slash is appended after the cell is written, so the next section's href extends
			// this one. A double slash in the input produces an empty section with its own link.
			tempPath.append("/");

			++index;
		}

		sHtml.append("</tr>").append("</table>");

		return sHtml.toString();
	}

	/**
	 * Returns the whole <body> for a folder view. a_bFirstSection picks the primary storage root
	 * (true) or the second storage volume (false). a_sSort is passed unchanged to
	 * buildDirectoryListing.
	 */
	private String generateFilesBody(String a_sPath, Boolean a_bFirstSection, String a_sSort)
	{
		// Measure start
		long lStart = new java.util.Date().getTime();

		// Only "%20" is decoded. Other percent-escapes stay in the path exactly as received.
		a_sPath = a_sPath.replace("%20", " ");

		String sFolderBody = "<body>";
		sFolderBody += "<div class=\"stripMenuDiv\">\n" +
			"<table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
			"<tr>\n" +
			"<td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.select_unselect_all) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\" class=\"select_all\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.up_to_parent_folder) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHESURBVGhD7Zk9SMNgEIbrDyoiiggigoOTIDg5WghN0xAkkxAHwU1wcHJ1yeQmzg5Obp0dBBFExcGhOAjiIC4uCg6iIoj15736ViiEmqm9yj1wNLn7PvI+TdsMzRgpiKKoy3Xdoud582y1HmEY9kJiL5/Pf+G1nMvlFjlqHRzH6UP4Q5GoFs4/UMtcoh98jAYQ/JQCz3x9Qn2yVrlULwg5hCqhJPw1KpRj3IkT1BKqzPM1btEHPk4jCHjBoJe4M6M4nqqKyBocL6DepYdar2zUhO/7Ywh2JQER+rxQKAxLH+c1IgIE53D+xv4mWm0/kyaD0OMIdCPBUGfZbHaQo0QRAb9gs+i/cs9WHMftHDUHBJpAkFsGOg6CoJ+jCugligjYi7b7wr07eOZ0cNRYGPKOQfblucHRL1yTKCLgbs5g9sg1RXmActQY8M5348L3DLCLL3oPRzX8JSLgzkxj/iDrUBtsNwYE78TFD3Dh7XrvYhoRgetKWLfCli7SiqjHRLRhItowEW2YiDZMRBsmog0T0YaJaMNEtGEi2jARbZiINkxEGyaiDRPRholo49+IQGBSRFBHbLUm8v85ZGKIeGwZ9clkvgF3bUM+y3rcngAAAABJRU5ErkJggg==\" class=\"up_folder\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.add_new_folder) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gkFEjUdcwNbGwAAAiZJREFUaN7tmb2LE0EYxp/nHIMIekeuEwQ5C7XTSpBwgZmUKa8R4f4BtTwQC7UR4SrBVgvrnH/CzpImzZFSxMAdKtpJ8EixkGTntdmImrBucufeBOZp9oP3XeY378fM7gJBQUF54uSk2WyeT5JkF8A9AGsFfL8557bjOLZegRhjXgF4ICKO5FGek4iskFwFMABwM4qiQ29AtNbfSVYBXI+iqPcvR631W5LbADrVanWz1WqlpwmifhGR6yJyZK3tFXGsVCoPR6PRJoA7/X7/Sa1We1nGgJ1z406nM8hLLclA1oo+tNFo1J1zEckzJQfgs4jsWGtbJwKSpdgWyRcA1ssgmNSniKQicjuO4+4fqbWorLV7APbKDIcx5jnJxwC2AHQBYGVJl4332XF1qtgnqtfr55RSl3wlGI/Hw9yulXWui0qpwUmk3H9rs0oBwCgXBABFZAjgi8dppUhezgUREZem6bV2u/3V5wIxxjwD8PT3e38X+8B3iExTi/aydi0EkGPks2itf4SIBJAAEkACSADxWQtv140xG/NMWFH7RT8tHee942AO2wtz2LNUEBEpNHMkNwA4EfnkZWpZa68W3WsBGBS1D10rgASQABJAAkgAOY2VvaiiKGKpERERB+DskgVAZkXkI8kbWutdAPu+EoiIAnA/u+xNgYjII5LvSO74HAqSk/F+SNP0zcy9vzHmlojcJXnF44gMSXaTJHk96+9uUFDQbP0EpiLQrH503UwAAAAASUVORK5CYII=\" class=\"add_folder\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.copy_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAH0SURBVGhD7Zq9SgNBFEaTwloECysVKwutUroQNn+NWPoGIlhYWvgKPoCgvoGFlY21nVqlslBs7AQRG0s9N5mFCBPdmb0ziTIHPrKzm/nuHpaECNa0aLfb6+RTI61W65TK+rA5MtyAmohkYjIMH4hwA31zyhn2bxYipiu+DIM1RR7Iu+mLK8NQNRE6Lrvd7gbH8WUYvKYpIutJydQZdqIpIpSWybJsTiONRmOGujoD94fN7thEhFIyclEjDLjpdDqzptYLeqwiwq8ycsHk1SeUvvFayNxWkaFjrIhAd8Z1u4yclJilM5QvFh1mgLcM+38UEcbKyAnJYOHBiMgzeZJjXxn2DkTIle1zWIT+Ld7zYWYNZczGyiIU9pvN5jLH3jLsK0Rcc6gqIusqMrw/J49lw4wXM+dYXUSo+mTKQv+emRFGRIghQ3d4ESHP8yWuBZOhN46IEFKGzngiQigZ+vRFyD1ZGReG5bzKrwE1GbqCiLjmwlR4Q4eeCN9OC+y/c4g8ORl+bSq8oUdPxBWeoPxWSiKjJBENkoiFJKJBErGQRDRIIhaSiAZJxEIS0SCJWJgqEf7CnOd42yf0nE2NSLGukqkQ6fV6q6zPq4SunT/9GflGEvEkifzGvxMhuzGCwBGvQUWiRl2EQvm3i+hB5sDcggK12hdv3h9zfYhKsAAAAABJRU5ErkJggg==\" class=\"copy_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.move_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAGVSURBVGhD7dYtSwVREMbxDSKYBBGLYPALGLxhg7Ds2422NVitgn4Pk9EsFot2o1FEq8FiM6nBYPDlGZiFFRXvOXtmdi6cPwy7rufO3V/SJDYtVVU1X5blp9QURXHeNM0sf51c0hAaFUwLwZc986MgYe+GKkYagr0PuD6JYxQgl7gfiWM0IPyzLEYLQoliNCGUGEYbQolghoBQXQzmrDdmKAgVFKMAucJ19a/BuS2cecN9P4w0xGMOeIVbgpARdt47zCO/xwmvcEsK4hreYTtCqAgJXIS0hYSMx+MF7DrOsmyRH02cKQj2nNIuzK0rBp+xA8GOZcydD8YUhPLFmINQPhiTEKqLwfXmP4wahP4rzfN83XE2ae8kGDUIzq3QuZ5zDcwMr/wWfqcDqet6CWcuPOaFER+43+N1P1KD+ISduwRgxD4//jWzEBcEZRLiiqDMQXwQlCmIL4IyB8G8uyIoUxAKfwTX+NYpcxDfIqQtQgIXIW0RErgIaetAXjHNgHMYBGJlvCFpms7hw0eGZodfLTYFJckXWJli0XVF61AAAAAASUVORK5CYII=\" class=\"move_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.upload_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAG8SURBVGhD7Zi7SsRAFIaDiJdGEcEHEMFGQdAiRSDkBnmBNG4p+AbWeQtBsNnC2s7tXRsrOystLEW8VIKF6H/gDExiLhuN7AycD34mO5MznG93k7Dr/DdBEGxmWTbHL+0kjuO9KIpewjAcpWk6z9N2wRKvyBfFSpmyhJUyugQav+HxAeOTNTKlT+IcF/ouNz9OkmQHx+bLlCXoToVxmxsf0znGy1RJ0DyOCyKELoNcGCNTJ0Hg9Q8RwjgZNLCEJp+5oYIEgblKEaL0NTvm6eng+/4CGrlGI8Oqp3eTCEEyWLvFOUc8ZSZtItYgIqZhhEie5zNoYn2S4KKf5bICWGsV8TxvRd+rLrgxrHFJN/B8WMYGdFttDRodcVkBrDWK4A3YwNqHvlddcN4Zl3VDiWCDT+S+LjjnDmPOZQWw1iiCtVWsXam9avLIe/xZ5I2nOtMmMgmo3xcRQkQ0RERDRBQioiEiGiKiEBENEdEwQgS/IbZoD+SSpzpjhAj9s4L6IfYZ8FRnjBDpAxFRiEjPiIhCRHpGRBQi0jMiohCRnhERhRJB3pHDKeYU6UXEiPxaxHXdRRSfGJQDbq0Cx/kGjK7tFLi51yMAAAAASUVORK5CYII=\" class=\"upload_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.download_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=\" class=\"download_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + m_context.getResources().getString(R.string.delete_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggVFjohsYTtoAAACLhJREFUaN7FWluIHFkZ/v5zqqovc+lJMjETQZONLGRAQZRVFvYpt0nIsoGQRPMii5CAIPgan3zJk/iwEB/yIoF9MEgkDElmJiEyEiUuRpbAKro+rGZFko3J9GRuNd3VVefzYf+KtbNV3dXTyBwYuqvrnKrz/Zfv/845IxiwnT171i4uLo4654ZIBiQNANHbYowBSXHOGf1uAEBEEpIrvu835+bm1gedhwz6gCNHjuxNkuR7JN8SkX0AgpznZz8NAAL4D4DfkHx3dHT0venp6fYg8/AGGTw1NbU3SZLvAzgtIq8CsDrJdOLsYqwvATgjIiNhGEYA/rBlQOI4fgXAWwC+AuB9AH8CsJaxOgE4EXHpdwAxyQqASQBvAHgtSZI3Dh8+/NHdu3efbgkQAGMAdgJYBHDNGPOLMAxXqtWqyfShiIAkPM9DFEWoVqs2iqLXSY4B+BaAV0WkAWBrgIiIIUm18prnee379+/HvcadPHky6XQ6iwAWSdZJ1pMkMYPMxQzokTUAEQAjIqZWq3XKDLp+/bpzzqUM5gCsG2NWBmato0ePfjGO46MkvwbA14eLJq9k/jYC/zKAbwOoAvgLgA8BJOppk3lHdiz1/jYA+wHsAvAxgL+rYYKcsZJz/cha+yvf9383MzMTeZq0IyTfBHBCQbich+TRdfb+NwF8owdTFf2+V/+6NZcxEgD8g+SdmZmZ6GWOiMhzku8B2K0P3KUh80QTOctCzABNQSPzycyn2zAuOx46MW6Y7MZ+BDCs89pH8gmAD0TktwD++plkj6Koaa39uXPuHWvtdwH8jGQM4B1jzFVjTNs551trmSSJkIS1ls45ISlF3wFwwzUKrpF335iUS7Cb5A8B7ANwW0R+6px7XKlU2p8Bcu/ePQJYB4BDhw49JbkiIttJekEQLM3OzraxRe3cuXPm0aNHO0kG6qGFIAgez83NrfRirRDAMoBARBpxHPvYwhaGodXQaqQMNzExsd6TfkmGmheeFqwtBbK0tGRI1gCMAmgBWL1y5UrcE4iIpEAsgEYcxwG2tgmAGoCRFEipyk5yHUBTL0ettX4X0Rg45/aQ3CEiT4IgeDwzM1OqKE5NTY0mSfJVAJUgCP48Ozv7PK+ftTYFMgxgVURWSlV2EWmJyILGY8M5V+0iGhtJkrztnHvXOfeDKIp2lgFx5swZmyTJ10n+hOTFKIpeK+obRZHJAiFZDojv+y0RaYpIR0RGSNYL9Y0xRkS26zpkn3NuqKRG80Vkl6rmV5xzXygUg55nAAwpkBUAL8pqrYjkIslWxhJFE0o0pxyACslSxNBqtYySiKcFr1BoJkniqwSqAlgSkeVSQIaHhzuKOiRZ1SQr8kii9SdRjVRKTRtj0nd7qiCiLuEbkBwCEGh9Kwfk2rVrsYi8EJE1EamKyGgXazn1nNNJ2ZILslSQ+goit+CeP39erLW+iKRRsSwiS/3I+GVlr4rWkiLLOhFpK5DSHlGZ4ymQjoi0clWicxLHcUVriAOwWqlUVvsBsqouDAA0Lly4kNuPpMuEll8WiLUWImK06EYkcz3y7NkzUWO+BHLr1q1WP0DWASylQB4+fFgtmJDTsEgA+CJSNrRM6hERaRtjcreDJiYmoEk+1q0YFgLRcFlSKzf0YXkTor4gVuv6JelXMsnecc7lWnl1dVUyQFLj9gUkUuayWhRza0mlUnFaQDsK2i/JWqLesySjIo+sr69ngYR9A0mSpEOyCSAWkUZRUdTFQlvXLqVDSzca0mV0IRAlhbqWgOWiYlgIxBgTq3BcBzBGcrgIiCZqB4DfZ2iloDsannlA0hwZAbBsjFnsdxclSYsigFFlDeTIGWYKmicipUMr8+5OrVZbL+hnM+qif49Uq9VERF4oS4wojyNHBVCJoa3JXkryO+dMxnuR5mSex720qgNYstb2B8Ra60gua3IVAmk2m8hUZq9sHdH1eQqkMz09nSv9O51OkGo9kqvW2pW+gIRhSGPMsnplSCn4c23Pnj00xrTVKx6ASh8bg34mR4oA+7qVSgArs7OzYV9A7ty54wCskFzQF+bKlMuXL1Opt53RTmWBBL2AaJ+xtKpvastU1+5NtXQ34Rgrc9k+Q6uils7Nj9OnT4seHO1QQ73YFBDf90MReZYWxS5UGil92g2HPF03v5VWXZHyDYIACnaHsufipoAEQdDOrN27AUnVaykgJ06cEGWtqnqkVfRoXWaPAVgTkeamgIRh2MlYodElTNLFlSmTI3pWYkQkDa3cBB4aGoIxpgJguy6oNgek0WgkGSBjp06dKtJlsS6upAxrtVqttLLXNLTCgtBGup+lS4rNAdm/f79T+gWAehiGwz3W7VLGI7dv36YCqapqDotkjIrVEZLLmbn0B+TixYvUghgDqEdRNNZj3S5l6ZekqLVjPRP5XFtYWEh3TyoAljzPW9oUELXKGoAFADWS2wpIIckwT70XiOPHjwtJq4rBFC1zwzD0RGRIDbS6sLCwtmkgyijPRaQGYHtRKdENvU7RxkC2zczMUEOxDeCfIvJJXr92u+1njLf84MEDDgrkGckqyfG8DtPT05G1dg7A2yJypUxoBUHwhORFEflRvV7/oCAaPDVe0qsY9gTi+34bwFOV54XbodVq9Um9Xv/15OTkh2WA3Lx5swPgzvj4+O9v3LixVqCQfQDjasyFXs/sKik8z+sA+ET7FQKZnp523TbZ8tr8/Hyv/gE+PQJcE5HnA3mkUqnEemZnuuTI/7ON647n4kAeGRkZiZvN5vvOuUREvnPgwIEFY8y/nXNBJpbTg8uXP6XngRv65N7L3k/PDQEkcRyfAPA6yV9aa//WUzH06nDs2LFap9N50zn3YxHZrS5nyfHso+/GcSsA/igiFy5duvSvyclJDgREwRiS25Ik2eOc81OrZr2RZ+m0j97r+a70eSICEVkeHx//6OrVq6UOjvr+f62DBw+Kcw6fqoz/CcGNvw3S5ufn2e+Y/wIUtnY1gXR/igAAAABJRU5ErkJggg==\" class=\"delete_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td width=\"100%\">\n" +
			"    </td>\n" +
			"</tr>\n" +
			"</table>\n" +
			"</div>";

		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "Strip Menu");

		// The two calls differ only in which of the second and third flags is set, and
		// a_bFirstSection decides which one.
		if (a_bFirstSection) {
			sFolderBody += NavigationMenu.buildMenuHtml(m_context, true, false, false, false, false);
		} else {
			sFolderBody += NavigationMenu.buildMenuHtml(m_context, false, true, false, false, false);
		}

		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "Navigation Menu");

		// Root of primary shared storage. It is used both to cut the app-specific suffix out of
		// the volume paths and as the listing root of the first section.
		String sInternalPath = Environment.getExternalStorageDirectory().getPath();
		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "internal path: " + sInternalPath);
		String sExternalPath = null;

		// Android returns one app-specific directory per shared storage volume. The primary volume
		// comes first, and an entry can be null when its volume is not available.
		File[] external = m_context.getExternalFilesDirs(null);

		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "dirs before");

		// sExternalPath stays null unless a second volume is reported and available. The SD tab
		// below is emitted under exactly the same test.
		if (external != null && external.length > 1) {
			if (external[1] != null) {
				// Strips the app-specific suffix to find the second volume's root. For example,
				// with internal "/storage/emulated/0", external[0]
				// "/storage/emulated/0/Android/data/<app>/files" yields the suffix
				// "/Android/data/<app>/files". Then "/storage/1234-5678/Android/data/<app>/files"
				// split on that suffix gives "/storage/1234-5678". Both split arguments are
				// treated as regular expressions. If external[0] does not contain sInternalPath,
				// index [1] does not exist and the call throws.
				sExternalPath = external[1].getPath().split(external[0].getPath().split(sInternalPath)[1])[0];
				com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "external path: " + sExternalPath);
			}
		}

		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "dirs after");

		sFolderBody +=
				"<div class=\"path\">\n" +
						"<table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
						"    <tr class=\"column_path\">\n" +
						"        <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAANZSURBVGhD7ZlPSFRRFMaFhV0UVLQIdxERFO0sCBmGBsdpcDEUQYNUEOUucCGhu4iapEWQ1U5q079FBO7KXbgUW1VCCzEKKiMqA8NFpva7533vGWtm0Hmt+8zcxzmc+37n3HfeOzNLVgoKCmqcxsbGtdlsdlNzc/NXYm47oNj3jU1NWV1mtUHgq5I2AzZzPwyGPuFbIYmM5nMDp1qdYGY9yYKcbtFVQXG35KZoWKxuEb06kFi5tStGrlcbhPHvdLxF9Lp9OY/HS0tLRv18ZVYrhEDZjLMzPf4HCsRfN5rcqskJIgHqLtkcOIjHD9KLLiefmfwWWFt2sUj9klCBCtYqOuueaO2W5suiIvyFRo6ZXmbknqgI/4WRQqGwntp2T4GBDrJpfiCZEUSWGbHHHAfch5+O6x4DjR/IJ4LomAwdgQF94idpjzkNewzPkqMn2HwjtktT+Ag3Ta4X7RLouyj93RVG8vn8LnEjotwCjeel9WyFEdqt1sdt+VPBIdDZb1p5Cz9YYaRkurpEuQVaX5pWXpW2LjQjj6yPy7wol9BLqy32T4GYb4TCW+uTXS90LvR+aX8ciFIj7B9b1B8PRcfgQrdLa28g1AlGKB6wNnkgFB0DnTel9WRM/DTCdHWqfykUHQMDT6S1IRDqBCPkO9bG0NFQdArbtNE5RXxjOawNpAm3sDYun1mbvKTv7ysN0yfdT0UlRswZ2V4Sp1z8mLAI7I6R7tuiEiO43KM8rJJboLNHus+ISozg8pTaN1RyCy72gLTmRCVGiKuWGdSuklugc9y02r4nquzWGrTM1p9WySXQWS/Nb0RFiI0QE8RsKpXaoJJLYCRs2sRDURFEhmDQmGi3QGeX9HaLihCbUPSLdgsu9l1pLf+1scSEzcg50W6BzhHTylN2p6gIpUaIQ6JdIt60ueBfKzbtUiOZTGabaJdgFvZK65CoBCVGJkS5BRrbTCsz0icqQWyE4qAot0Bn2LSJ06ISlBi5Jsot7GKbVm6xlKgEsRGiTZRboHECMzMLbtqxEVtIolzCHkTSOiqqHObQBtjf1KJcAp2HZaT8V/gYDHiuAb20ix4DbcfJw6aT3CHp5aBYoLiif2guN9D5gk1x0X92G4geBvZ5DdZwp/c38xr+QdTV/QAaIap4B9d6PgAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
						"        <td>\n";
		// Times only the path bar, apart from the total.
		long lPathStart = new java.util.Date().getTime();
		sFolderBody += buildPathBar(a_sPath, a_bFirstSection);

		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "getPath in" + String.valueOf(new java.util.Date().getTime() - lPathStart) + " ms");

		sFolderBody += "</td>\n" +
				"    </tr>\n" +
				"</table>\n" +
				"</div>";
		sFolderBody += "<div class=\"main\">";

		long lListingStart = new java.util.Date().getTime();

		// The query suffix matches the one buildPathBar uses, so links in the listing stay in the
		// same storage section. When a_bFirstSection is false and no second volume was found, the
		// root passed here is null.
		if(a_bFirstSection)
			sFolderBody += buildDirectoryListing(a_sPath, sInternalPath, "/?internal=true", a_sSort);
		else
			sFolderBody += buildDirectoryListing(a_sPath, sExternalPath, "/?internal=false", a_sSort);

		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "generateFiles in" + String.valueOf(new java.util.Date().getTime() - lListingStart) + " ms");

		sFolderBody += "</div>";
		// Popups are emitted hidden at the end of the body and shown by class name from the page
		// script. The class names must stay in step with that script.
		sFolderBody += "<div class=\"popup_item\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"popup\">" + m_context.getResources().getString(R.string.new_folder_name) + " </label>\n" +
				"        <input type=\"text\" class=\"popupTextBox\" autocomplete=\"off\" name=\"FolderName\"><br>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + m_context.getResources().getString(R.string.ok) + "\">\n" +
				"        <input type=\"button\" class=\"popupCancelButton\" value=\"" + m_context.getResources().getString(R.string.cancel) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";
		sFolderBody += "<div class=\"popup_confirm\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + m_context.getResources().getString(R.string.delete_items_message) + "</label><br><br>\n" +
				"        <input type=\"button\" class=\"popupYesButton\" value=\"" + m_context.getResources().getString(R.string.yes) + "\">\n" +
				"        <input type=\"button\" class=\"popupNoButton\" value=\"" + m_context.getResources().getString(R.string.no) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		sFolderBody += "<div class=\"popup_message\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + m_context.getResources().getString(R.string.no_selected_items) + "</label><br><br>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + m_context.getResources().getString(R.string.ok) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		// The copy/move target tree has one tab per storage volume. The internal tab's radio is
		// checked, so that tab is open by default. Each tab's img carries its root path in the tag
		// attribute.
		sFolderBody += "<div class=\"popup_tree\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form class=\"formtree\" action=\"/\">\n" +
				"    <div class=\"tabordion\">\n" +
				"<section id=\"section1\">\n" +
				"    <input type=\"radio\" name=\"sections\" id=\"option1\" checked>\n" +
				"    <label class=\"labeltab\" for=\"option1\"><img tag=\"" + sInternalPath + "\" class=\"im\" src=\"" + AppSettings.ExplorerIcons.internalStorageIcon + "\" height=\"24\" width=\"24\"/></label>\n" +
				"    <article>\n" +
				"    <p>\n" +
				"    <div>\n" +
				"        <label class=\"phone\">" + m_context.getResources().getString(R.string.copy_in) + " /storage/emulated/0/</label>\n" +
				"    </div>\n" +
				"\n" +
				"    <div class=\"directoryTree\">";
		sFolderBody += "<br>\n" +
				"    </div>\n" +
				"    <div>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + m_context.getResources().getString(R.string.ok) + "\">\n" +
				"        <input type=\"button\" class=\"popupCancelButton\" value=\"" + m_context.getResources().getString(R.string.cancel) + "\">\n" +
				"    </div>    </p>\n" +
				"    </article>\n" +
				"</section>\n";
		// Same condition as the sExternalPath computation above, so this tab's tag is never null.
		if(external != null && external.length > 1) {
			if(external[1] != null) {
				sFolderBody += "<section id=\"section2\">\n" +
						"    <input type=\"radio\" name=\"sections\" id=\"option2\">\n" +
						"    <label class=\"labeltab\" for=\"option2\"><img tag=\"" + sExternalPath + "\" class=\"im\" src=\"" + AppSettings.ExplorerIcons.sdCardIcon + "\" height=\"20\" width=\"20\"/></label>\n" +
						"    <article>\n" +
						"      <p>\n" +
						"    <div>\n" +
						"        <label class=\"phone\">" + m_context.getResources().getString(R.string.copy_in) + " /storage/emulated/0/</label>\n" +
						"    </div>\n" +
						"\n" +
						"    <div class=\"directoryTree\">";
				sFolderBody += "<br>\n" +
						"    </div>\n" +
						"    <div>\n" +
						"        <input type=\"button\" class=\"popupOkButton\" value=\"" + m_context.getResources().getString(R.string.ok) + "\">\n" +
						"        <input type=\"button\" class=\"popupCancelButton\" value=\"" + m_context.getResources().getString(R.string.cancel) + "\">\n" +
						"    </div>    </p>\n" +
						"    </article>\n" +
						"</section>\n";
			}
		}
		sFolderBody += "</div>\n" +
				"</form>\n" +
				"</div>\n" +
				"</div>\n" +
				"</div>";

		// buildRequestScript shows this block and overwrites its first label when the server
		// replies "SDCardPermissions". Renaming the class or reordering its labels breaks that.
		sFolderBody += "<div class=\"popup_sdcard_permissions\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseSDCardButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + m_context.getResources().getString(R.string.sd_permission) + "</label>\n" +
				"\n" +
				"<div>\n" +
					"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
					"    <tr>\n" +
					"        <td align=\"center\" width=\"33%\"><img src=\"" + AppSettings.ExplorerIcons.sdPermissionStep1 + "\" height=\"100\" width=\"100\">\n" +
					"        <p class=\"message\">" + m_context.getResources().getString(R.string.step_1) + "</p></td>\n" +
					"        <td align=\"center\" width=\"34%\"><img src=\"" + AppSettings.ExplorerIcons.sdPermissionStep2 + "\" height=\"100\" width=\"100\">\n" +
					"        <p class=\"message\">" + m_context.getResources().getString(R.string.step_2) + "</p></td>\n" +
					"        <td align=\"center\" width=\"33%\"><img src=\"" + AppSettings.ExplorerIcons.sdPermissionStep3 + "\" height=\"100\" width=\"100\">\n" +
					"        <p class=\"message\">" + m_context.getResources().getString(R.string.step_3) + "</p></td>\n" +
					"        </td>\n" +
					"    </tr>\n" +
					"</table>\n" +
					"</div>\n\n" +

				"        <br><br>\n" +
				"        <input type=\"button\" class=\"popupOkSDCardButton\" value=\"" + m_context.getResources().getString(R.string.ok) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		// The upload popup's file input has the fixed id htmlbtnfile. The popup that follows it
		// reuses the no_selected_items string as its default text.
		sFolderBody += "<div class=\"popup_upload\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\">" +

				"        <div class=\"dragdrop\">\n" +
				"            <div><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHhSURBVGhD7ZjBSsNAEIar6MFTEcGbIOLVR/EFvArqVXwAn6PgTXwGjz1URaHnQEhCTMGDN/UgetD4T5iEbJO0u22abHE+GDaZ3ZnJBy0p7SyaOI5X+HJ5CYKg6/v+C9Yep5YTSBxAIsY64NRyIiK2ISK2ISK2ISK2ISK2ISJ1gp/fq67r7ulEv99f4zIFHZEoijbLeo4HemxziRl4gC49hGbccpnCNBHP8/ax/53rUxnoccNlZqA4EUGDH6yTwBH/kssUkJ8o4jjOFvbvki7VvCLmF0G8ccqYaSI6oPZIRAgRySEiOUQk5d+J4KW2Q2f5VkFHhF6Ko9Fog28LNCLCL7QvDHkOw3CX0xnTRJA/Q/wirjlVAHuLFxkOh+vYf+BBBRnkKkWQSyR4/5TTBbDXzEeLzmHIEw9TZHBfKoL7TAJxwelScK65LzudxaCCDK4LIrjWliBwtjkRgs5jmCKDVRHBaiRB4HyzIgTVYGAmg/WQrwcIYwkCNc2LEFSHoYkM4oPX91kkiNZECKrF4Eeuz4eRBNGqCEH1YzLGEkTrIgT3uEecc8oYK0SIqj8mdLFGZF5EJEVEakZEUkSkZkQkRURqpjYRNPhEnLQYV7WI2BIzi9B/TWjQsyiO+dFK6HT+ABjTr0Eww5qMAAAAAElFTkSuQmCC\" width=\"50\" height=\"50\" /></div><br>\n" +
				"            <label class=\"btnfile\">Choose files</label>\n" +
				"            <input id=\"htmlbtnfile\" type=\"file\" multiple=\"multiple\"/>\n" +
				"            <label class=\"labelupload\">or drag file/folder here.</label>\n" +
				"        </div>\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";	sFolderBody += "<div class=\"popup_message_big\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + m_context.getResources().getString(R.string.no_selected_items) + "</label><br><br>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + m_context.getResources().getString(R.string.ok) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		sFolderBody += "</body>";

		// Total time, measured from lStart, for building the whole body.
		com.tools.netgel.wifile.Fs.log("FilesExplorerPage.generateFilesBody", "generateFilesBody in" + String.valueOf(new java.util.Date().getTime() - lStart) + " ms");

		return sFolderBody;
	}

}
