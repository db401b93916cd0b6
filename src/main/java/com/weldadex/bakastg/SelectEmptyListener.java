package com.weldadex.bakastg;

import a.a.a.p;
import a.a.a.u;

/**
 * All four callbacks are empty, so every event from the source is ignored.
 */
class SelectEmptyListener implements p {
    final Select select;

    SelectEmptyListener(Select select) {
        this.select = select;
    }

    @Override
    public void a(u source) {
    }

    @Override
    public void b(u source) {
    }

    @Override
    public void c(u source) {
    }

    @Override
    public void d(u source) {
    }
}
