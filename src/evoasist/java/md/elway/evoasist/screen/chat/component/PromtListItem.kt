/*
 * Marks a message as a user prompt and only passes its text on to MessageListItem.
 */
package md.elway.evoasist.screen.chat.component

class PromtListItem(
    text: String
) : MessageListItem(text)
