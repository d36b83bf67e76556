// Stand-in for the VK bridge's provider: the VK SDK client and the group actor it sends as.
package com.ubivashka.vk.bukkit;

import com.vk.api.sdk.client.VkApiClient;
import com.vk.api.sdk.client.actors.GroupActor;

public class VkApiProvider {
    private final VkApiClient client;
    private final GroupActor actor;

    public VkApiProvider(VkApiClient client, GroupActor actor) {
        this.client = client;
        this.actor = actor;
    }

    public VkApiClient getVkApiClient() { return client; }

    public GroupActor getActor() { return actor; }
}
