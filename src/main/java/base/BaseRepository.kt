package base

/** The parent of the app's repositories, each of which holds the API service that it calls. */
abstract class BaseRepository
