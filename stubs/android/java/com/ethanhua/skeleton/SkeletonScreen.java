// Stand-in for the com.ethanhua.skeleton library, which no reachable registry serves: a placeholder
// that can be put in and taken out again.
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
