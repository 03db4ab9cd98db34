// Stand-in for the DCloud uni mini-program engine's MenuActionSheetItem (io.dcloud.feature.sdk): one entry
// of the mini program's menu.
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
    private final String title;
    private final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
