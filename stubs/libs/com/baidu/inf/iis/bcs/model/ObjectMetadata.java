package com.baidu.inf.iis.bcs.model;

/** Stand-in for the BCS client's object metadata; the callers set none. */
public class ObjectMetadata {
}
