package app.network;

/**
 * Story endpoints (ApiManager.getMiscApi). The story chapters come with the app, so the service
 * is held by StoryUnlockManager but has no call of its own.
 */
public interface StoryRepository {
}
