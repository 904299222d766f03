/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package com.privitro.multivariate_core.util;

public interface UserEvent{
}
