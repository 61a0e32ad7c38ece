// Stand-in for the bundled capture SDK (net.melviren.android.capture; its classes are missing from the
// first commit and no registry serves it). An imported file that can't be captured.
package net.melviren.android.capture;

import net.melviren.android.capture.internal.util.FileImportValidator;

public class ImportedFileValidationException extends Exception {
    private final FileImportValidator.Error validationError;

    public ImportedFileValidationException(FileImportValidator.Error validationError) {
        super("Imported file is not valid: " + validationError);
        this.validationError = validationError;
    }

    public FileImportValidator.Error getValidationError() {
        return validationError;
    }
}
