package com.velnonor.free;

/**
 * Another name of the shared static state that GameActivity declares.
 */
public class Globals extends GameActivity {
}
