// Stand-in for the BottomBar library's OnTabSelectListener (obfuscated name h): told the id of the newly selected tab.
package com.roughike.bottombar;

public interface h {
    void a(int tabId);
}
