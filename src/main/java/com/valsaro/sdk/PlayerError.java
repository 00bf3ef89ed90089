package com.valsaro.sdk;

/**
 * Player Error Types
 * 
 */
public enum PlayerError {
    
    /**
     * Unknown
     * 
     */
    UNKNOWN,
    
    /**
     * Unknown Internal Error
     */
    INTERNAL, 
    
    /**
     * Network disconnected or timeout
     */
    NETWORK, 
    
    /**
     * Failed to read file
     * 
     */
    FILESYSTEM;
}
