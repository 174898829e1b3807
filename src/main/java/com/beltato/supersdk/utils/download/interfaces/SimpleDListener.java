package com.beltato.supersdk.utils.download.interfaces;

/** Download listener of the update prompt; it reacts to nothing. */
public class SimpleDListener {
}
