/*
 * An empty package-private class with no members.
 */
package cn.callerix.santacruz.adapter;

class Placeholder {
}
