/*
 * Abstract base implementing SectionHeaderProvider for item type T, adding no members.
 */
package com.jaychang.srv.decoration;

import unnamed.SectionHeaderProvider;

public abstract class SimpleSectionHeaderProvider<T> implements SectionHeaderProvider<T> {
}
