/*
 * Full-screen dialog that hosts a LocalVideoFolderFragment, passing on this dialog's arguments and
 * its resultAction for String results.
 */
package com.bririrex.app.ui.widget.dialog;

import androidx.fragment.app.Fragment;

import com.bririrex.app.ui.fragment.LocalVideoFolderFragment;

public class LocalVideoFolderDialogFragment extends FullScreenDialogFragment<String>{
	@Override
	Fragment createContentFragment() {
		LocalVideoFolderFragment f = new LocalVideoFolderFragment();
        f.setResultAction(resultAction);
        f.setArguments(getArguments());
        return f;
	}
}
