/**
 * Groups numeric constants for a folder-lookup API: folder type codes, volume selectors, folder
 * attribute bits, descriptor types, user-redirection and extended-flag bits, and notification
 * message codes. As interface fields they are implicitly public, static and final, so a class can
 * implement the interface to use the names unqualified, or refer to them through the interface
 * name. There are no methods and no mutable state. The values mean something only when passed to,
 * or compared with, code that uses the same numbering.
 */
public interface FolderConstants {
       
    /* Volume reference number -- after resolving aliases and stuff */
    
    short kOnSystemDisk = (short)0x8000;
    /**
     * The volume codes are cast to short, so 0x8000 is stored as -32768 and kOnAppropriateDisk
     * (the same high bit plus bit 0, 0x8001) as -32767; compare them as shorts, not against the
     * positive int literals.
     */
    short kOnAppropriateDisk = (short)(0x8000 | 0x0001);
    
    /* Folder types */
    
    int kSystemFolderType = 0x6D616373;                     /* 'macs' */
    /**
     * Each folder type packs the four-character code in its trailing comment into one int, one
     * byte per character, with the first character in the highest byte.
     */
    int kDesktopFolderType = 0x6465736B;                    /* 'desk' */
    int kSystemDesktopFolderType = 0x7364736B;              /* 'sdsk' */
    int kTrashFolderType = 0x74727368;                      /* 'trsh' */
    int kSystemTrashFolderType = 0x73747273;                /* 'strs' */
    int kWhereToEmptyTrashFolderType = 0x656D7074;          /* 'empt' */
    int kPrintMonitorDocsFolderType = 0x70726E74;           /* 'prnt' */
    int kStartupFolderType = 0x73747274;                    /* 'strt' */
    int kShutdownFolderType = 0x73686466;                   /* 'shdf' */
    int kAppleMenuFolderType = 0x616D6E75;                  /* 'amnu' */
    int kControlPanelFolderType = 0x6374726C;               /* 'ctrl' */
    int kSystemControlPanelFolderType = 0x7363746C;         /* 'sctl' */
    int kExtensionFolderType = 0x6578746E;                  /* 'extn' */
    int kFontsFolderType = 0x666F6E74;                      /* 'font' */
    int kPreferencesFolderType = 0x70726566;                /* 'pref' */
    int kSystemPreferencesFolderType = 0x73707266;          /* 'sprf' */
    int kTemporaryFolderType = 0x74656D70;                  /* 'temp' */
    int kExtensionDisabledFolderType = 0x65787444;          /* 'extD' */
    int kControlPanelDisabledFolderType = 0x63747244;       /* 'ctrD' */
    int kSystemExtensionDisabledFolderType = 0x6D616344;    /* 'macD' */
    int kStartupItemsDisabledFolderType = 0x73747244;       /* 'strD' */
    int kShutdownItemsDisabledFolderType = 0x73686444;      /* 'shdD' */
    int kApplicationsFolderType = 0x61707073;               /* 'apps' */
    int kDocumentsFolderType = 0x646F6373;                  /* 'docs' */
    int kVolumeRootFolderType = 0x726F6F74;                 /* 'root' */
    int kChewableItemsFolderType = 0x666C6E74;              /* 'flnt' */
    int kApplicationSupportFolderType = 0x61737570;         /* 'asup' */
    /**
     * Codes whose first character is ƒ start with byte 0xC4, which sets the sign bit, so these
     * ints are negative in Java; keep that in mind when sorting them or comparing with greater or
     * less than.
     */
    int kTextEncodingsFolderType = 0xC4746578;              /* 'ƒtex' */
    int kStationeryFolderType = 0x6F647374;                 /* 'odst' */
    int kOpenDocFolderType = 0x6F646F64;                    /* 'odod' */
    int kOpenDocShellPlugInsFolderType = 0x6F647370;        /* 'odsp' */
    int kEditorsFolderType = 0x6F646564;                    /* 'oded' */
    int kOpenDocEditorsFolderType = 0xC46F6466;             /* 'ƒodf' */
    int kOpenDocLibrariesFolderType = 0x6F646C62;           /* 'odlb' */
    int kGenEditorsFolderType = 0xC4656469;                 /* 'ƒedi' */
    int kHelpFolderType = 0xC4686C70;                       /* 'ƒhlp' */
    int kInternetPlugInFolderType = 0xC46E6574;             /* 'ƒnet' */
    int kModemScriptsFolderType = 0xC46D6F64;               /* 'ƒmod' */
    int kPrinterDescriptionFolderType = 0x70706466;         /* 'ppdf' */
    int kPrinterDriverFolderType = 0xC4707264;              /* 'ƒprd' */
    int kScriptingAdditionsFolderType = 0xC4736372;         /* 'ƒscr' */
    int kSharedLibrariesFolderType = 0xC46C6962;            /* 'ƒlib' */
    int kVoicesFolderType = 0x66766F63;                     /* 'fvoc' */
    int kControlStripModulesFolderType = 0x73646576;        /* 'sdev' */
    /**
     * Here ƒ is the last character, so 0xC4 sits in the low byte and the value stays positive,
     * unlike the codes that begin with ƒ.
     */
    int kAssistantsFolderType = 0x617374C4;                 /* 'astƒ' */
    int kUtilitiesFolderType = 0x757469C4;                  /* 'utiƒ' */
    int kAppleExtrasFolderType = 0x616578C4;                /* 'aexƒ' */
    int kContextualMenuItemsFolderType = 0x636D6E75;        /* 'cmnu' */
    int kMacOSReadMesFolderType = 0x6D6F72C4;               /* 'morƒ' */
    int kALMModulesFolderType = 0x77616C6B;                 /* 'walk' */
    int kALMPreferencesFolderType = 0x74726970;             /* 'trip' */
    int kALMLocationsFolderType = 0x66616C6C;               /* 'fall' */
    int kColorSyncProfilesFolderType = 0x70726F66;          /* 'prof' */
    int kThemesFolderType = 0x74686D65;                     /* 'thme' */
    int kFavoritesFolderType = 0x66617673;                  /* 'favs' */
    int kInternetFolderType = 0x696E74C4;                   /* 'intƒ' */
    int kAppearanceFolderType = 0x61707072;                 /* 'appr' */
    int kSoundSetsFolderType = 0x736E6473;                  /* 'snds' */
    int kDesktopPicturesFolderType = 0x647470C4;            /* 'dtpƒ' */
    int kInternetSearchSitesFolderType = 0x69737366;        /* 'issf' */
    int kFindSupportFolderType = 0x666E6473;                /* 'fnds' */
    int kFindByContentFolderType = 0x66626366;              /* 'fbcf' */
    int kInstallerLogsFolderType = 0x696C6766;              /* 'ilgf' */
    int kScriptsFolderType = 0x736372C4;                    /* 'scrƒ' */
    int kFolderActionsFolderType = 0x66617366;              /* 'fasf' */
    int kLauncherItemsFolderType = 0x6C61756E;              /* 'laun' */
    int kRecentApplicationsFolderType = 0x72617070;         /* 'rapp' */
    int kRecentDocumentsFolderType = 0x72646F63;            /* 'rdoc' */
    int kRecentServersFolderType = 0x72737672;              /* 'rsvr' */
    int kSpeakableItemsFolderType = 0x73706B69;             /* 'spki' */
    int kKeychainFolderType = 0x6B63686E;                   /* 'kchn' */
    int kQuickTimeExtensionsFolderType = 0x71746578;        /* 'qtex' */
    int kDisplayExtensionsFolderType = 0x6473706C;          /* 'dspl' */
    int kMultiprocessingFolderType = 0x6D707866;            /* 'mpxf' */
    int kPrintingPlugInsFolderType = 0x70706C67;            /* 'pplg' */
    int kLocalesFolderType = 0xC46C6F63;                    /* 'ƒloc' */
    int kFindByContentPluginsFolderType = 0x66626370;       /* 'fbcp' */
    int kUsersFolderType = 0x75737273;                      /* 'usrs' */
    int kCurrentUserFolderType = 0x63757372;                /* 'cusr' */
    /**
     * This location code sits among the folder types and differs from kCurrentUserRemoteFolderType
     * only in its last byte, so the two values are distinct and not interchangeable.
     */
    int kCurrentUserRemoteFolderLocation = 0x72757366;      /* 'rusf' */
    int kCurrentUserRemoteFolderType = 0x72757372;          /* 'rusr' */
    int kSharedUserDataFolderType = 0x73646174;             /* 'sdat' */
    int kVolumeSettingsFolderType = 0x76736664;             /* 'vsfd' */
            
    /* Folder Attributes -- used internally */
    
    int kCreateFolderAtBoot                  = 0x00000002;
    /**
     * Attribute values are single bits, from 0x2 for kCreateFolderAtBoot doubling up to 0x200, so
     * several can be ORed into one flags word and each one tested with AND.
     */
    int kFolderCreatedInvisible              = 0x00000004;
    int kFolderCreatedNameLocked             = 0x00000008;
    int kFolderCreatedAdminPrivs             = 0x00000010;
    int kFolderInUserFolder                  = 0x00000020;
    int kFolderTrackedByAlias                = 0x00000040;
    int kFolderInRemoteUserFolderIfAvailable = 0x00000080;
    int kFolderNeverMatchedInIdentifyFolder  = 0x00000100;
    int kFolderMustStayOnSameVolume          = 0x00000200;
    /**
     * Combined mask: 0x20 | 0x80 = 0xA0, so ANDing a flags word with it gives a nonzero result
     * when either user-folder bit is set.
     */
    int kFolderInLocalOrRemoteUserFolder     = kFolderInUserFolder | kFolderInRemoteUserFolderIfAvailable;
    
    /* Descriptor types */
    int kRelativeFolder = 0x72656C66;               /* 'relf' */
    /**
     * Descriptor types use the same four-character packing as the folder types but form a separate
     * set of values.
     */
    int kSpecialFolder  = 0x73706366;               /* 'spcf' */
    int kBlessedFolder  = 0x626C7366;               /* 'blsf' */
    int kRootFolder     = 0x726F7466;               /* 'rotf' */
    int kCurrentUserFolderLocation = 0x63757366;    /* 'cusf' */
    
    /**** USER REDIRECTION INFORMATION ****/
    
    /* Modes that may be passed into FolderManagerSetUserRedirectionInformation */
    
    int kFindFolderRedirectionFlagUseDistinctUserFoldersBit = 0;
    /**
     * These three are bit positions, not masks; the mask for position 2 is 1 << 2 = 4.
     */
    int kFindFolderRedirectionFlagUseGivenVRefAndDirIDAsUserFolderBit = 1;
    int kFindFolderRedirectionFlagsUseGivenVRefNumAndDirIDAsRemoteUserFolderBit = 2;
    
    /* Masks for FindFolder extended flag */
    
    int kFolderManagerUserRedirectionGlobalsCurrentVersion = 1;
    /**
     * DoNotFollowAliases and DoNotUseUserFolder are bit positions 0 and 1, so their masks are 1 <<
     * 0 and 1 << 1; the version constant just above is a plain number, not a bit.
     */
    int kFindFolderExtendedFlagsDoNotFollowAliasesBit = 0;
    int kFindFolderExtendedFlagsDoNotUseUserFolderBit = 1;
    /**
     * Unlike its neighbours this is already a mask: 1 << 24 is 0x01000000, so it is ORed in
     * directly rather than shifted again.
     */
    int kFindFolderExtendedFlagsUseOtherUserRecord = 1 << 24;   

    /* Folder Manager Notifications */
    
    int kFolderManagerNotificationMessageUserLogIn = 0x6C6F672B;        /* 'log+' */
    /**
     * Notification messages use the same four-character packing; each value here is distinct, so a
     * receiver can switch on them.
     */
    int kFolderManagerNotificationMessagePreUserLogIn = 0x6C6F676A;     /* 'logj' */
    int kFolderManagerNotificationMessageUserLogOut = 0x6C6F672D;       /* 'log-' */
    int kFolderManagerNotificationMessagePostUserLogOut = 0x6C6F6770;   /* 'logp' */
    int kFolderManagerNotificationDiscardCachedData = 0x64636865;       /* 'dche' */
    
    /**** END USER REDIRECTION INFORMATION ****/
    
    /* Masks for FolderManager flag */
    /* Mask -- used internally by the Folder Manager */
    int kDoNotRemoveWhenCurrentApplicationQuitsBit = 0;
    /**
     * Alias of the previous constant with the same value, 0, so either name selects the same bit.
     */
    int kDoNotRemoveWheCurrentApplicationQuitsBit = kDoNotRemoveWhenCurrentApplicationQuitsBit;
    /**
     * Bit 31 is the int sign bit, so its mask 1 << 31 is negative (Integer.MIN_VALUE); test it
     * with != 0 rather than > 0.
     */
    int kStopIfAnyNotificationProcReturnsErrorBit = 31;
       
}
