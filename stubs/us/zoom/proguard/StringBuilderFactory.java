// Stand-in for the meeting SDK's string builder factory.
package us.zoom.proguard;

public class StringBuilderFactory {
    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }
}
