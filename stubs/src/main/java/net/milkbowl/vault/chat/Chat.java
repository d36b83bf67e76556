// Stand-in for Vault's Chat service (prefixes and suffixes): our plug-ins only name the type; the Vault stand-in
// registers no Chat provider.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
