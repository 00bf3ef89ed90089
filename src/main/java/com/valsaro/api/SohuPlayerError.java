package com.valsaro.api;

/**
 * Player Error Types
 * 
 */
public enum SohuPlayerError {
    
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
