/*
 * Implemented by regions that have a child level of region objects.
 */
package com.ixvelio.slq.common.permanent;

import java.util.List;

public interface IDesList {
	List<? extends BaseClass> getChildList();
}
