package cn.tordedor.gopanda.model;

/**
 * A recommended offer on the home tab; the server sends it with the same fields as a Banner.
 */
public class Recommend extends Banner {
}
