package com.valsaro.api;

/**
 * Load failure types
 */
public enum SohuPlayerLoadFailure {

    /**
     * Authorize failure
     * 
     */
    APP_PERMISSION,

    /**
     * IP limitation
     * 
     */
    IP_LIMIT,

    /**
     * Mobile limitation
     * 
     */
    MOBILE_LIMIT,
    
    /**
     * Unreachable
     * 
     */
    UNREACHED,
    
    /**
     * No previous video
     * 
     */
    PREVIOUS_NOT_EXIST,
    
    /**
     * No next video
     * 
     */
    NEXT_NOT_EXIST,
    
    /**
     * Unknown failure
     * 
     */
    OTHER
    
}
