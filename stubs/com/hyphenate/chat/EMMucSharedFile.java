// Stand-in for Easemob's com.hyphenate.chat.EMMucSharedFile (a file shared in a group; no group shares files here).
package com.hyphenate.chat;

public class EMMucSharedFile {
}
