package sum.akzeptor;

import java.awt.FileDialog;
import java.awt.Frame;

public class FixedFileDialog extends FileDialog {
	public FixedFileDialog(
		Frame parent,
		String title,
		int mode) {
		super(parent, title, mode);
	}

	/**
	 * Null from a cancelled dialog passes through; "net.fsa.*.*" becomes "net.fsa".
	 */
	public String getFile() {
		String f = super.getFile();
		// Strip a spurious trailing ".*.*" from the chosen file name.
		if (f != null && f.endsWith(".*.*")) {
			System.out.println("had .*.* on it");
			return f.substring(0, f.length() - 4);
		}
		return f;
	}
}
