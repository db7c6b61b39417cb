/*
 * Two values that name the start or end side of text.
 */
package app.palette.button

enum class TextBoundary { TextStart, TextEnd }
