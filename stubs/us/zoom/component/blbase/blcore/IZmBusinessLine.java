// Stand-in for the meeting SDK's business lines: the main app (PT) and the meeting, which runs
// in the process ":<processExtName>" when it runs apart.
package us.zoom.component.blbase.blcore;

public enum IZmBusinessLine {
    PT(""),
    Meeting("conf");

    private final String processExtName;

    IZmBusinessLine(String processExtName) {
        this.processExtName = processExtName;
    }

    public String getProcessExtName() {
        return processExtName;
    }
}
