/*
 * Abstract base for click listeners that adds no members of its own.
 */
package com.ixvelio.slq.view.control;

import android.view.View;

public abstract class RefuseForceTabAbstract implements View.OnClickListener {

}
