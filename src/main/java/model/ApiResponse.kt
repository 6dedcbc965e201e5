package model

/**
 * A parsed reply of the API.
 */
interface ApiResponse
