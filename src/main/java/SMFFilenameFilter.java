/**
 * filter files with certain extensions
 */
class SMFFilenameFilter extends FileChooserFilter {

    public SMFFilenameFilter() {
        // The extensions are passed as one semicolon-separated string.
        super(".smf;.mid;.midi;Midi");
    }
}
