/*
 * Holds the game's fixed data as constants in one interface, with no methods or state besides
 * these tables. The data falls into four groups: text shown to the player (tips, help, story,
 * dialogue and offer messages); per-track settings keyed by twelve track ids; numeric tables for
 * car levels, upgrade prices, opponent levels and item odds; and color sets and small vertex/face
 * meshes for drawing. Arrays that belong together share a length, such as twelve track ids, lap
 * counts and rival levels, or four backgrounds, sky, ground and wall colors. Any caller reads
 * these tables in place, so the index ranges described below are the contract between this data
 * and the code that uses it.
 */
package com;

    /**
     * Fields declared in an interface are implicitly public, static and final, so any class that
     * implements or names this interface reads the same arrays. Final fixes only each array
     * reference, not its elements, so a write to any element changes it for every reader in the
     * program.
     */
    public interface RacingGameStrings {
        /**
         * Ten tip strings, indexed 0 to 9. The text is stored as Unicode escapes, so the source
         * compiles the same way under any file encoding.
         */
        public static final String itemTips[] = {
            "\u63095\u952e\u4f7f\u7528\u9632\u62a4\u7f69,\u53ef\u5728\u4e00\u5b9a\u65f6\u95f4\u5185\u4e0d\u88ab\u653b\u51fb!",
            "\u63095\u952e\u4f7f\u7528\u6c2e\u6c14\u74f6,\u53ef\u4f7f\u6c2e\u6c14\u69fd\u5185\u7684\u6c2e\u6c14\u7acb\u523b\u52a0\u500d!",
            "\u63095\u952e\u4f7f\u7528\u70b8\u5f39,\u53ef\u4ee5\u70b8\u98de\u524d\u65b9\u79bb\u4f60\u6700\u8fd1\u7684\u8f66\u624b!",
            "\u63095\u952e\u4f7f\u7528\u96f7\u7535,\u7ed9\u4e88\u524d\u65b9\u6240\u6709\u8f66\u624b\u5f3a\u529b\u6253\u51fb!",
            "\u63095\u952e\u4f7f\u7528\u9999\u8549\u76ae,\u6254\u5728\u8f66\u5b50\u540e\u65b9\u9677\u5bb3\u5bf9\u624b!",
            "\u73b0\u5728\u53ef\u4ee5\u63092\u952e\u4f7f\u7528\u6c2e\u6c14\u52a0\u901f\u4e86!\u5728\u52a0\u901f\u7684\u8fc7\u7a0b\u4e2d\u4f1a\u4e0d\u65ad\u6d88\u8017\u6c2e\u6c14,\u63098\u952e\u505c\u6b62\u52a0\u901f.\u6c2e\u6c14\u4f1a\u968f\u7740\u8def\u7a0b\u9010\u6e10\u589e\u52a0,\u5403\u5230\u91d1\u5e01\u4e5f\u4f1a\u83b7\u5f97\u989d\u5916\u6c2e\u6c14.",
            "\u7729\u6655\u540e\u4f1a\u51cf\u5c11\u90e8\u5206\u6c2e\u6c14.\u63d0\u9ad8\u8d5b\u8f66\u7684\u5b89\u5168\u6027\u6709\u52a9\u4e8e\u51cf\u5c11\u88ab\u653b\u51fb\u65f6\u7684\u8d1f\u9762\u6548\u679c!\u53e6\u5916,\u4f7f\u7528\u9632\u62a4\u7f69\u4e5f\u53ef\u4ee5\u4f7f\u60a8\u6682\u65f6\u4e0d\u53d7\u4efb\u4f55\u653b\u51fb.",
            "\u60a8\u5df2\u7ecf\u50a8\u5b58\u4e86\u4e24\u4e2a\u9053\u5177,\u63091\u952e\u62163\u952e\u53ef\u4ee5\u5207\u6362\u5f53\u524d\u7684\u9053\u5177.",
            "\u6e38\u620f\u63d0\u4f9b\u4e86\u4e09\u79cd\u4e0d\u540c\u8ddd\u79bb\u7684\u89c6\u89d2,\u63090\u952e\u5207\u6362\u81f3\u4f60\u559c\u6b22\u7684\u89c6\u89d2.",
            "\u5f53\u5012\u8ba1\u65f6'3,2,1'\u540e,'\u5f00\u59cb'\u51fa\u73b0\u7684\u4e00\u77ac\u95f4\u51c6\u786e\u5730\u6309\u4e0b2\u952e,\u5c31\u80fd\u89e6\u53d1\u8d85\u7ea7\u8d77\u8dd1,\u4e00\u5f00\u59cb\u5c31\u53ef\u4ee5\u9886\u5148\u4e8e\u5bf9\u624b!"
        };
        /**
         * Three entries, the same count as the rows of speedByLevel, accelByLevel and
         * safetyByLevel and as the entries of storyIntro and storyEndings.
         */
        public static final String carStatTips[] = {
            "\u901f\u5ea6\u8d8a\u9ad8,\u8d5b\u8f66\u5c31\u8dd1\u7684\u8d8a\u5feb", "\u52a0\u901f\u529b\u8d8a\u9ad8,\u8d5b\u8f66\u542f\u52a8\u8d8a\u5feb", "\u5b89\u5168\u6027\u8d8a\u9ad8,\u6297\u6253\u51fb\u8d8a\u5f3a,\u8fd8\u80fd\u649e\u6655\u5176\u4ed6\u4eba"
        };
        /**
         * Kept as a one-element array rather than a plain String, like several texts below, so a
         * caller reads it as index 0 in the same way it reads longer arrays.
         */
        public static final String resetConfirmText[] = {
            "\u5c06\u6e05\u9664\u8be5\u8f66\u624b\u7684\u5267\u60c5\u8fdb\u5ea6,\u4f46\u91d1\u5e01\u548c\u8d5b\u8f66\u7b49\u7ea7\u4ecd\u7136\u4fdd\u7559,\u786e\u5b9a\u5417?"
        };
        /**
         * Four names, one per group of three entries in trackIds and matching the four entries of
         * backgroundNames and the four rows of each per-background color table.
         */
        public static final String trackNames[] = {
            "\u57ce\u5e02\u8d5b", "\u665a\u971e\u8d5b", "\u68ee\u6797\u8d5b", "\u6c99\u6f20\u8d5b"
        };
        /**
         * Five names, the same count as the columns of each itemOdds row.
         */
        public static final String itemNames[] = { "\u9632\u62a4\u7f69", "\u6c2e\u6c14\u52a0\u500d", "\u70b8\u5f39", "\u96f7\u7535", "\u9999\u8549\u76ae" };
        /**
         * Twenty entries. Index 1 and index 8 are empty strings, and they still occupy slots, so
         * any code that counts or indexes these entries must allow for them.
         */
        public static final String helpTexts[] = {
            "3D\u5361\u4e01\u8f66", "", "\u9053\u5177\u8bf4\u660e:",
            "\u6c2e\u6c14\u52a0\u500d: \u4f7f\u5f53\u524d\u5df2\u7ecf\u79ef\u84c4\u7684\u6c2e\u6c14\u52a0\u500d",
            "\u70b8\u5f39: \u628a\u524d\u65b9\u6700\u8fd1\u7684\u4e00\u4e2a\u8f66\u624b\u70b8\u98de",
            "\u9999\u8549\u76ae: \u6254\u5728\u5730\u4e0a\u9677\u5bb3\u5bf9\u624b",
            "\u96f7\u7535: \u53ec\u5524\u96f7\u7535\u653b\u51fb\u524d\u65b9\u6240\u6709\u8f66\u624b",
            "\u9632\u62a4\u7f69: \u9632\u5fa1\u4e00\u5207\u653b\u51fb", "", "\u6309\u952e\u64cd\u4f5c:",
            "\u5bfc\u822a\u5de6/\u53f3\u952e/\u6570\u5b574/6\u952e\u63a7\u5236\u5361\u4e01\u8f66\u5de6\u53f3\u79fb\u52a8",
            "\u5bfc\u822a\u4e2d\u952e/\u6570\u5b575\u952e\u4f7f\u7528\u9053\u5177",
            "\u5bfc\u822a\u4e0b\u952e/\u6570\u5b578\u952e\u5239\u8f66",
            "\u5bfc\u822a\u4e0a\u952e/\u6570\u5b572\u952e\u6c2e\u6c14\u52a0\u901f",
            "\u6570\u5b571\u952e\u62163\u952e\u5207\u6362\u9053\u5177", "\u6570\u5b570\u952e\u5207\u6362\u89c6\u89d2",
            "\u83dc\u5355\u4e2d\u5de6\u8f6f\u952e: \u786e\u8ba4", "\u83dc\u5355\u4e2d\u53f3\u8f6f\u952e: \u8fd4\u56de",
            "\u6e38\u620f\u4e2d\u5de6\u8f6f\u952e: \u83dc\u5355", "\u6e38\u620f\u4e2d\u53f3\u8f6f\u952e: \u6682\u505c"
        };
        /**
         * Thirteen entries with an empty string at index 6. Like helpTexts, the empty entry is
         * part of the array length.
         */
        public static final String creditsTexts[] = {
            "\u8303\u4f8b\u4f20\u5a92", "\u660e\u65e5\u5728\u7ebf \u4eca\u65e5\u518d\u73b0", "\u5317\u4eac\u5ba2\u670d: 000-00000000", "javaservice@distributor.example", "\u5185\u5bb9\u63d0\u4f9b:", "\u793a\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4", 
            "", "\u5236\u4f5c\u7fa4:", "\u4f01\u5212: \u8d75\u4e00", "\u7f8e\u5de5: \u8d75\u4e00,\u8d75\u4e8c,\u94b1\u4e09", "\u97f3\u4e50: \u5b59\u56db", "\u7a0b\u5e8f: \u5468\u4e94", 
            "\u6d4b\u8bd5: \u5434\u516d,\u90d1\u4e03"
        };
        /**
         * A single text kept in a one-element array and read at index 0.
         */
        public static final String raceIntroText[] = {
            "\u4e00\u5e74\u4e00\u5ea6\u7684\u5927\u5956\u8d5b\u5373\u5c06\u5f00\u59cb,\u6765\u81ea\u4e0d\u540c\u56fd\u5bb6\u7684\u8d5b\u8f66\u624b\u805a\u96c6\u5728\u8fd9\u4e2a\u7e41\u534e\u7684\u57ce\u5e02,50\u4e07\u5143\u7684\u5956\u91d1\u5c31\u5728\u4e0d\u8fdc\u7684\u9886\u5956\u53f0\u4e0a,\u8c01\u4f1a\u662f\u4eca\u5e74\u7684\u8f66\u795e?\u8ba9\u6211\u4eec\u62ed\u76ee\u4ee5\u5f85!"
        };
        /**
         * Three entries, the same count as storyEndings and the rows of the three per-level stat
         * tables.
         */
        public static final String storyIntro[] = {
            "\u57c3\u675c\u6751\u7684\u6c34\u6e90\u51e0\u8fd1\u5e72\u6db8,\u64c5\u957f\u9a7e\u9a76\u5361\u4e01\u8f66\u7684\u6751\u957f\u5973\u513f\u5c0f\u7c73\u4e3b\u52a8\u8bf7\u7f28\u53c2\u52a0\u5927\u5956\u8d5b,50\u4e07\u5143\u8db3\u591f\u6751\u5b50\u4fee\u5efa\u51e0\u53e3\u6c34\u4e95,\u5e26\u7740\u6751\u6c11\u4eec\u7684\u795d\u798f\u548c\u671f\u671b\u5979\u6765\u5230\u4e86\u4e3e\u529e\u6bd4\u8d5b\u7684\u5361\u9686\u5e02!",
            "\u90bb\u56fd\u7684\u6cf0\u52d2\u662f\u51fa\u4e86\u540d\u7684\u541d\u556c\u5bcc\u5546,\u4ed6\u7684\u513f\u5b50\u561f\u561f\u4e5f\u56e0\u6b64\u6574\u5929\u88ab\u522b\u4eba\u9a82\u6210\u91d1\u76ae\u8349\u5305.\u561f\u561f\u60f3\u901a\u8fc7\u8fd9\u6b21\u5927\u5956\u8d5b\u8bc1\u660e\u81ea\u5df1\u7684\u5b9e\u529b,\u53e6\u5916\u4ed6\u8fd8\u6709\u66f4\u91cd\u8981\u7684\u76ee\u7684,\u5c31\u662f\u8981\u752850\u4e07\u5143\u7684\u5956\u91d1\u6765\u6539\u5584\u8d2b\u6c11\u7a9f\u4eba\u4eec\u7684\u751f\u6d3b,\u5c0f\u5c0f\u5e74\u9f84\u5374\u6709\u9897\u96be\u5f97\u7684\u5584\u826f\u4e4b\u5fc3!",
            "\u5c0f\u602a\u662f\u88ab\u4eba\u7c7b\u7237\u7237\u5976\u5976\u6536\u517b\u7684\u602a\u7269,\u6ca1\u4eba\u77e5\u9053\u4ed6\u4ece\u54ea\u91cc\u6765,\u5341\u5e74\u6765\u4e00\u5bb6\u4e09\u53e3\u751f\u6d3b\u5f97\u975e\u5e38\u5f00\u5fc3.\u4f46\u662f\u53bb\u5e74\u7237\u7237\u751f\u75c5\u53bb\u4e16\u4e86,\u9547\u957f\u5229\u7528\u5404\u79cd\u501f\u53e3\u6536\u56de\u4e86\u7237\u7237\u7684\u519c\u573a,\u5c0f\u602a\u548c\u5976\u5976\u53ea\u80fd\u4f4f\u5728\u7834\u70c2\u7684\u8305\u5c4b\u91cc.\u5927\u5956\u8d5b\u6765\u4e34\u4e86,\u5c0f\u602a\u60f3\u8d62\u5f97\u6bd4\u8d5b,\u752850\u4e07\u5956\u91d1\u8d2d\u56de\u7237\u7237\u7684\u519c\u573a,\u90a3\u91cc\u6709\u4ed6\u6700\u7f8e\u597d\u7684\u56de\u5fc6!"
        };
        /**
         * Three entries, the same count as storyIntro.
         */
        public static final String storyEndings[] = {
            "\u901a\u8fc7\u8270\u8f9b\u7684\u52aa\u529b,\u5c0f\u7c73\u7ec8\u4e8e\u83b7\u5f97\u4e86\u5927\u5956\u8d5b\u7684\u51a0\u519b,\u5979\u5e78\u798f\u5730\u770b\u7740\u524d\u65b9,\u4eff\u4f5b\u770b\u5230\u4e86\u6751\u6c11\u4eec\u6b63\u5728\u54c1\u5c1d\u4ece\u4e95\u91cc\u6d8c\u51fa\u7684\u6c34,\u90a3\u4e48\u751c\u2026\u2026",
            "\u901a\u8fc7\u8270\u8f9b\u7684\u52aa\u529b,\u561f\u561f\u7ec8\u4e8e\u83b7\u5f97\u4e86\u5927\u5956\u8d5b\u7684\u51a0\u519b,\u4ed6\u4eff\u4f5b\u770b\u5230\u81ea\u5df1\u5e26\u56de\u98df\u7269\u65f6\u5927\u5bb6\u8138\u4e0a\u707f\u70c2\u7684\u7b11\u5bb9.\u4f46\u561f\u561f\u4e5f\u6ca1\u5fd8\u8bb0\u5bf9\u5c0f\u7c73\u7684\u627f\u8bfa,\u4ed6\u5206\u4e86\u4e00\u534a\u5956\u91d1\u7ed9\u5c0f\u7c73,\u73b0\u5728\u4ed6\u4eec\u5df2\u7ecf\u662f\u4eb2\u5bc6\u65e0\u95f4\u7684\u597d\u670b\u53cb\u4e86!",
            "\u901a\u8fc7\u8270\u8f9b\u7684\u52aa\u529b,\u5c0f\u602a\u7ec8\u4e8e\u83b7\u5f97\u4e86\u5927\u5956\u8d5b\u7684\u51a0\u519b,\u4ed6\u4eff\u4f5b\u770b\u5230\u81ea\u5df1\u548c\u5976\u5976\u642c\u56de\u4e86\u4ee5\u524d\u7684\u5bb6,\u5728\u4e00\u7247\u91d1\u9ec4\u7684\u9ea6\u7530\u65c1\u5403\u7740\u5976\u5976\u505a\u7684\u7f8e\u5473\u7cd5\u70b9\u2026\u2026"
        };
        /**
         * Twelve scripts, the same count as trackIds. Each inner array is laid out as pairs, a
         * short tag ("k0" to "k2" or "c0" to "c2") followed by the line that goes with it, so tags
         * sit at even indexes and lines at odd ones. The same tag can appear in two pairs in a
         * row, as "c0" does near the end of script 2 and "c2" does in script 10, so code walking a
         * script cannot assume the tag changes each step. Scripts 0 to 3 use only "k0" among the k
         * tags, scripts 4 to 7 only "k1", scripts 8, 9 and 11 use "k2", and script 10 has no k
         * tag.
         */
        public static final String dialogueScripts[][] = { 
        { 
            "k0", "\u597d\u591a\u8d5b\u8f66\u624b,\u8fd8\u6709\u5404\u578b\u5404\u8272\u7684\u5361\u4e01\u8f66,\u597d\u70ed\u95f9\u554a!",
            "c0", "\u662f\u554a,\u7ade\u4e89\u597d\u6fc0\u70c8,\u4f46\u662f\u2026\u2026\u6211\u4e0d\u80fd\u8f93!", "k0",
            "\u6069,\u5982\u679c\u518d\u4e0d\u4fee\u5efa\u6c34\u4e95\u7684\u8bdd\u6751\u6c11\u4eec\u5c31\u8981\u6e34\u6b7b\u4e86.",
            "c0",
            "\u4f5c\u4e3a\u6751\u957f\u7684\u5973\u513f,\u6211\u4e0d\u5141\u8bb8\u8fd9\u6837\u7684\u4e8b\u60c5\u53d1\u751f,\u6751\u6c11\u4eec\u4f60\u4eec\u4e00\u5b9a\u8981\u7b49\u7740\u6211\u80dc\u5229\u5f52\u6765!"
        }, 
        { 
            "c0", "\u5bf9\u4e0d\u8d77,\u4f60\u62ff\u9519\u5934\u76d4\u4e86,\u90a3\u662f\u6211\u7684.", "c1",
            "\u54e6,\u6211\u53ea\u662f\u60f3\u770b\u770b\u8fd9\u4e2a\u5e74\u4ee3\u7adf\u7136\u8fd8\u6709\u8fd9\u4e48\u52a3\u8d28\u7684\u5934\u76d4,\u4f60\u662f\u7a77\u4eba\u5427",
            "c0", "\u54fc!", "k0", "\u4f60\u662f\u4ec0\u4e48\u4eba,\u5feb\u70b9\u8d70\u5f00!", "c1",
            "\u6211\u662f\u90bb\u56fd\u5bcc\u5546\u7684\u513f\u5b50,\u6211\u5bb6\u91cc\u968f\u4fbf\u4e00\u4e2a\u4ec6\u4eba\u7684\u5934\u76d4\u90fd\u6bd4\u4f60\u7684\u597d,\u8981\u4e0d\u6211\u9001\u4e2a\u597d\u5934\u76d4\u7ed9\u4f60\u5427",
            "c0",
            "\u4e0d\u7a00\u7f55,\u5bcc\u5bb6\u5b50\u5f1f\u53ea\u6709\u4e00\u8eab\u884c\u5934,\u809a\u91cc\u5168\u662f\u8349\u5305!",
            "k0", "\u54c8\u54c8\u2026\u2026\u5bf9!\u8349\u5305!\u8349\u5305!", "c0",
            "\u6211\u4e00\u5b9a\u4f1a\u8d62\u7684!"
        }, 
        { 
            "c2",
            "\u4f60\u600e\u4e48\u603b\u662f\u6101\u7709\u82e6\u8138\u7684\u5462?\u8981\u4e0d\u8981\u5403\u70b9\u4e1c\u897f?",
            "c0", "\u4e0d\u4e86,\u8c22\u8c22.", "c2",
            "\u8fd9\u5929\u5e95\u4e0b\u554a,\u53ea\u6709\u5403\u996d\u662f\u6700\u4eab\u53d7\u7684\u4e8b\u60c5\u4e86!",
            "k0", "\u5403\u996d?", "c0", "\u96be\u9053\u4f60\u6765\u53c2\u52a0\u6bd4\u8d5b\u662f\u4e3a\u4e86\u5403?",
            "c2",
            "\u8fd9\u2026\u2026\u90a3\u662f\u5f53\u7136,\u6211\u8981\u752850\u4e07\u5403\u5c3d\u5929\u4e0b\u7f8e\u98df,\u60f3\u60f3\u6211\u5c31\u8981\u6d41\u53e3\u6c34\u4e86.",
            "c0", "\u771f\u662f\u53ef\u7b11\u7684\u76ee\u7684.", "k0", "\u53ef\u7b11\u53ef\u7b11!", "c2",
            "\u96be\u9053\u4f60\u4e0d\u89c9\u5f97\u94c1\u677f\u70e7\u975e\u5e38\u597d\u5403\u5417?\u4f60\u559c\u6b22\u5403\u751c\u7684\u8fd8\u662f\u54b8\u7684?\u8981\u4e0d\u8981\u6765\u70b9\u7ae0\u9c7c\u5c0f\u4e38\u5b50?",
            "c0", "\u2026\u2026", "c0",
            "(\u5fc3\u7406\u6d3b\u52a8)\u6211\u662f\u4e0d\u4f1a\u8f93\u7ed9\u4f60\u8fd9\u79cd\u4eba(\u602a)\u7684!",
            "c2", "\u6211\u8981\u53bb\u518d\u6765\u70b9\u81ed\u8c46\u8150,\u4f60\u771f\u4e0d\u5403\u5417?", "c0",
            "\u2026\u2026"
        }, 
        { 
            "k0", "\u5c0f\u7c73,\u6211\u611f\u89c9\u5f88\u4e0d\u8212\u670d\u2026\u2026", "c0",
            "\u4f60\u600e\u4e48\u4e86?\u6211\u4eec\u9a6c\u4e0a\u5c31\u8981\u6bd4\u8d5b\u4e86,\u4f60\u8981\u575a\u6301\u4f4f\u554a",
            "k0", "\u521a\u521a\u561f\u561f\u6765\u8fc7\u2026\u2026\u54b3\u54b3\u2026\u2026\u6211\u2026\u2026", "c0",
            "\u561f\u561f?", "c2", "\u4f60\u7684\u5361\u4e01\u8f66\u5f15\u64ce\u51fa\u95ee\u9898\u4e86", "c0",
            "\u5f15\u64ce?\u600e\u4e48\u4f1a\u8fd9\u6837?", "c2", "\u4e0d\u8981\u7d27,\u6211\u6765\u770b\u770b.", "c0",
            "\u90a3\u771f\u662f\u8c22\u8c22\u4f60\u4e86!", "k0",
            "\u54c7\u54c7\u54c7,\u628a\u4f60\u7684\u6cb9\u624b\u6d17\u5e72\u51c0\u518d\u78b0\u6211!", "c2",
            "\u606d\u559c\u4f60\u8fdb\u5165\u51b3\u8d5b\u4e86,\u561f\u561f\u662f\u4f60\u6700\u540e\u7684\u5bf9\u624b.",
            "c0", "\u539f\u6765\u662f\u8fd9\u6837!\u771f\u662f\u5351\u9119,\u7adf\u7136\u7834\u574f\u6211\u7684\u8f66!",
            "c2",
            "\u561f\u561f\u4e0d\u662f\u8fd9\u79cd\u4eba,\u4f60\u5927\u6982\u51a4\u6789\u4ed6\u4e86,\u4ed6\u5f00\u8f66\u672c\u6765\u5c31\u5f88\u5389\u5bb3!",
            "c0", "\u6211\u7edd\u5bf9\u4e0d\u4f1a\u8f93\u7ed9\u4ed6!", "k0", "\u7edd\u5bf9\u4e0d\u8f93!", "c2",
            "\u6069!\u597d\u4e86,\u4fee\u597d\u4e86,\u8981\u52a0\u6cb9\u54e6!"
        }, 
        { 
            "c2", "\u4ec0\u4e48\u5473\u9053?\u2026\u2026\u94c1\u677f\u70e7!!", "c1",
            "\u54c7\u2026\u2026\u4f60\u600e\u4e48\u62a2\u6211\u7684\u94c1\u677f\u70e7\u554a?\u4f60\u8fd9\u4e2a\u602a\u7269!",
            "c2",
            "\u4f60\u624d\u662f\u602a\u7269!\u6211\u4ec0\u4e48\u65f6\u5019\u62a2\u4f60\u7684\u94c1\u677f\u70e7\u4e86?",
            "c1", "\u54a6?\u6211\u7684\u94c1\u677f\u70e7\u5462?", "k1",
            "\u5df2\u7ecf\u5728\u5c0f\u602a\u7269\u7684\u809a\u5b50\u91cc\u4e86!", "c2",
            "\u563f\u563f\u563f\u563f,\u6211\u53eb\u5c0f\u602a,\u4f60\u4e5f\u559c\u6b22\u5403\u94c1\u677f\u70e7?", "c1",
            "\u5f53\u7136,\u90a3\u662f\u6211\u7684\u6700\u7231!\u6211\u53eb\u561f\u561f.", "c2",
            "\u545c\u545c\u545c\u2026\u2026\u771f\u662f\u9047\u5230\u77e5\u97f3\u4e86!", "c1",
            "\u4f60\u7684\u6cb9\u5634\u78b0\u5230\u6211\u7684\u8863\u670d\u4e86\u2026\u2026", "k1",
            "\u5443\u2026\u2026\u597d\u810f\u597d\u810f!", "c2",
            "\u563f\u563f,\u521a\u521a\u62a2\u4e86\u4f60\u7684\u94c1\u677f\u70e7\u4e0d\u8fc7\u544a\u8bc9\u4f60\u4e2a\u91cd\u8981\u7684\u6d88\u606f\u5427",
            "c1", "\u4ec0\u4e48\u6d88\u606f?", "c2",
            "\u5361\u4e01\u8f66\u7684\u5b89\u5168\u6027\u8d8a\u9ad8,\u53d7\u5230\u653b\u51fb\u7684\u7729\u6655\u65f6\u95f4\u5c31\u8d8a\u77ed,\u8fd8\u53ef\u4ee5\u649e\u6655\u5b89\u5168\u6027\u6bd4\u81ea\u5df1\u4f4e\u7684\u5361\u4e01\u8f66\u54e6!",
            "c1", "\u771f\u662f\u4e0d\u9519!", "k1", "\u4e0d\u9519\u4e0d\u9519!"
        }, 
        { 
            "c1", "\u6211\u7a81\u7136\u95fb\u5230\u4e00\u80a1\u7a77\u9178\u5473\u2026\u2026", "k1",
            "?\u55c5\u55c5\u2026\u2026", "c1", "\u54c7!\u5c31\u662f\u4f60\u4e86!", "c0",
            "\u4f60\u5e72\u4ec0\u4e48?\u653e\u5f00\u6211!", "c1",
            "\u4f60\u662f\u7a77\u4eba,\u5bf9\u4e0d\u5bf9?\u5bf9\u4e0d\u5bf9?", "c0", "\u653e\u5f00!", "c1",
            "\u4e0d\u8981\u751f\u6c14\u561b,\u4f60\u771f\u7684\u662f\u7a77\u4eba?", "c0",
            "\u7a77\u4eba\u600e\u4e48\u6837?\u7a77\u4eba\u90fd\u9760\u81ea\u5df1\u7684\u52b3\u52a8\u751f\u6d3b,\u4f60\u4eec\u5168\u90e8\u4e3a\u5bcc\u4e0d\u4ec1!",
            "k1", "\u561f\u561f\u4e3a\u5bcc\u4e0d\u4ec1!\u561f\u561f\u4e3a\u5bcc\u4e0d\u4ec1!", "c1",
            "\u53bb\u53bb!\u6211\u53ef\u6ca1\u6709\u4e3a\u5bcc\u4e0d\u4ec1!\u6211\u4f1a\u6551\u6d4e\u7a77\u4eba\u7684!",
            "c0", "\u54fc!"
        }, 
        { 
            "k1", "\u4e0b\u9762\u5c31\u662f\u68ee\u6797\u8d5b\u4e86", "c1",
            "\u662f\u554a,\u6211\u4eec\u4e00\u5b9a\u8981\u8d62!", "k1", "\u4f60\u771f\u6709\u628a\u63e1?", "c1",
            "\u53ea\u8981\u4e00\u60f3\u5230\u8d2b\u6c11\u7a9f\u91cc\u5b69\u5b50\u4eec\u7684\u773c\u775b\u6211\u5c31\u2026\u2026",
            "k1", "\u54ce\u2026\u2026", "c1",
            "\u4e3a\u4ec0\u4e48\u4e16\u754c\u4e0a\u6709\u90a3\u4e48\u591a\u7a77\u4eba\u5462?", "k1",
            "\u8fd8\u662f\u53bb\u6c42\u8001\u7237\u5427,\u8bf4\u4e0d\u5b9a\u2026\u2026", "c1",
            "\u522b\u60f3\u4e86,\u7238\u7238\u5bf9\u81ea\u5df1\u90fd\u541d\u556c\u5f97\u53ef\u4ee5,\u4ed6\u4e0d\u4f1a\u7ed9\u8d2b\u6c11\u7a9f\u6350\u4e00\u5206\u94b1\u7684.",
            "k1", "\u5c11\u7237,\u6211\u4eec\u4e00\u5b9a\u8981\u8d62!", "c1",
            "\u5bf9!\u6709\u4e86\u8fd950\u4e07,\u8d2b\u6c11\u7a9f\u7684\u751f\u6d3b\u5c31\u4f1a\u6162\u6162\u597d\u8d77\u6765!",
            "k1", "\u4e00\u5b9a!\u6211\u4eec\u4e00\u5b9a\u8981\u8d62!"
        }, 
        { 
            "c1", "\u6069?\u600e\u4e48\u6709\u5973\u5b69\u5b50\u5728\u54ed?", "c0",
            "\u545c\u545c\u545c\u2026\u2026\u6211\u600e\u4e48\u6709\u8138\u56de\u53bb\u89c1\u6751\u6c11\u4eec\u554a",
            "c1", "\u53d1\u751f\u4e86\u4ec0\u4e48\u4e8b?", "c0",
            "\u6751\u91cc\u7684\u6c34\u5df2\u7ecf\u559d\u5149\u4e86,\u6751\u6c11\u4eec\u90fd\u7b49\u7740\u6211\u62ff\u5956\u91d1\u56de\u53bb\u6253\u4e95\u5462,\u6211\u2026\u2026\u6211\u5374\u8f93\u4e86\u2026\u2026",
            "c1", "\u8fd9\u6837\u554a\u2026\u2026", "k1", "\u561f\u561f,\u5e2e\u5e2e\u5c0f\u7c73\u5427", "c1",
            "\u90a3\u8d2b\u6c11\u7a9f?", "c0",
            "\u54fc,\u5bcc\u4eba\u6700\u662f\u541d\u556c!\u602a\u53ea\u602a\u6211\u6280\u4e0d\u5982\u4eba!", "k1",
            "\u4f60\u8bef\u4f1a\u4e86,\u561f\u561f\u53c2\u52a0\u6bd4\u8d5b\u662f\u4e3a\u4e86\u8d2b\u6c11\u7a9f\u7684\u4eba\u4eec",
            "c1", "\u8fd9\u6837\u5427,\u5982\u679c\u6211\u8d62\u4e86\u5956\u91d1\u5206\u4f60\u4e00\u534a\u597d\u5417?",
            "c0", "\u771f\u7684?\u771f\u7684\u53ef\u4ee5\u5417?", "c1",
            "\u5f53\u7136\u53ef\u4ee5,\u8fd9\u6837\u8d2b\u6c11\u7a9f\u7684\u4eba\u6709\u7cae\u98df\u5403,\u4f60\u4eec\u6751\u4e5f\u80fd\u6709\u6c34\u7528.",
            "c0", "\u8c22\u8c22!\u8c22\u8c22\u4f60!", "c1", "\u54c8\u54c8,\u6ca1\u4ec0\u4e48\u7684.", "c0",
            "\u4e4b\u524d\u2026\u2026\u6211\u8bef\u4f1a\u4f60\u4e86,\u8fd8\u4ee5\u4e3a\u4f60\u548c\u5176\u4ed6\u7684\u5bcc\u4eba\u4e00\u6837\u2026\u2026",
            "c1", "\u563f\u563f\u4e5f\u662f\u6211\u4e0d\u597d,\u53e3\u65e0\u906e\u62e6\u7684,\u60f9\u4f60\u751f\u6c14.",
            "c0",
            "\u5475\u5475,\u6211\u4eec\u53ef\u4ee5\u505a\u597d\u670b\u53cb\u5417?\u6211\u60f3\u4ecb\u7ecd\u4f60\u7ed9\u6751\u6c11\u4eec\u8ba4\u8bc6,\u4ed6\u4eec\u4e00\u5b9a\u4f1a\u559c\u6b22\u4f60\u7684.",
            "c1",
            "\u6069!\u597d\u670b\u53cb!\u7b49\u6211\u8d62\u4e86\u6bd4\u8d5b\u6211\u5e26\u4f60\u53bb\u770b\u6211\u7684\u79d8\u5bc6\u57fa\u5730.",
            "k1", "\u5c0f\u7c73\u3001\u561f\u561f\u3001\u597d\u670b\u53cb\u3001\u79d8\u5bc6\u57fa\u5730!", "c0",
            "\u6069!\u5475\u5475,\u6bd4\u8d5b\u8981\u52a0\u6cb9\u54e6!\u4f60\u4e00\u5b9a\u4f1a\u8d62\u7684!", "c1",
            "\u4e00\u5b9a!\u4e3a\u4e86\u8d2b\u6c11\u7a9f,\u4e3a\u4e86\u6c34\u4e95,\u8fd8\u6709\u4e3a\u4e86\u5c0f\u7c73,\u4e00\u5b9a\u8981\u8d62!"
        }, 
        { 
            "c1", "\u90a3\u662f\u4ec0\u4e48\u4e1c\u897f?", "c2", "\u4f60\u624d\u662f\u4e1c\u897f\u5462!", "c1",
            "\u54c7!\u539f\u6765\u662f\u6d3b\u7684!", "k2", "\u597d\u81ed\u597d\u81ed!", "c2",
            "??\u54c8,\u662f\u81ed\u8c46\u8150!", "c1",
            "\u54ea\u91cc\u54ea\u91cc?\u4f60\u522b\u5168\u5403\u5149\u4e86,\u7ed9\u6211\u7559\u70b9!", "c2",
            "\u4f60\u4e5f\u559c\u6b22\u5403?", "c1",
            "\u5f53\u7136!\u53ea\u662f\u5f88\u96be\u5403\u5230,\u4e5f\u53ea\u6709\u4f60\u4eec\u7a77\u4eba\u624d\u80fd\u60f3\u5403\u5c31\u5403.",
            "c2", "\u4ec0\u4e48\u7a77\u4eba\u5bcc\u4eba\u7684,\u8fd9\u4e32\u7ed9\u4f60.", "c1",
            "\u54c7!\u591f\u610f\u601d,\u5c31\u51ed\u8fd9\u4e32\u81ed\u8c46\u8150\u6211\u4eec\u662f\u670b\u53cb\u4e86!",
            "k2", "\u6211\u5feb\u4e0d\u884c\u4e86\u2026\u2026\u81ed\u6b7b\u4e86\u2026\u2026", "c2",
            "\u4e00\u70b9\u90fd\u4e0d\u50cf\u662f\u6211\u7684\u8f66!", "c1",
            "\u5c31\u662f\u5c31\u662f,\u5582\u5b83\u5403\u4e00\u53e3\u5b83\u5c31\u4e0d\u558a\u4e86", "k2",
            "\u6551\u547d\u554a\u2026\u2026"
        }, 
        { 
            "k2",
            "\u600e\u4e48\u4e0d\u5403\u4e86?\u4f60\u4e0d\u662f\u6700\u559c\u6b22\u5403\u94c1\u677f\u70e7\u7684\u5417?",
            "c2", "\u6211\u2026\u2026\u6211\u2026\u2026\u545c\u545c\u2026\u2026", "k2",
            "\u53c8\u60f3\u7237\u7237\u4e86?", "c2",
            "\u4ece\u5c0f\u522b\u4eba\u6b3a\u8d1f\u6211\u662f\u602a\u7269\u7684\u65f6\u5019,\u7237\u7237\u90fd\u4f1a\u51fa\u6765\u4fdd\u62a4\u6211\u2026\u2026",
            "k2", "\u7237\u7237\u8fd8\u662f\u9547\u91cc\u6700\u68d2\u7684\u53a8\u5e08!", "c2",
            "\u6069\u2026\u2026\u7237\u7237\u505a\u7684\u94c1\u677f\u70e7\u6700\u597d\u5403\u4e86!", "k2",
            "\u7237\u7237\u4e5f\u6700\u4f1a\u4fee\u7406\u8f66\u5b50,\u6211\u6bcf\u6b21\u4e0d\u8212\u670d\u4e86\u7237\u7237\u603b\u6709\u529e\u6cd5.",
            "c2", "\u6211\u4eec\u4e00\u5b9a\u8981\u8d62\u4e86\u6bd4\u8d5b,\u8d2d\u56de\u7237\u7237\u7684\u519c\u573a!",
            "k2", "\u6069!\u4e00\u5b9a\u8981\u8d62!", "c2",
            "\u6211\u4ece\u5c0f\u5728\u90a3\u7247\u519c\u573a\u957f\u5927,\u90a3\u91cc\u5230\u5904\u90fd\u6709\u7237\u7237\u7684\u5473\u9053!",
            "k2", "\u80fd\u8d2d\u56de\u519c\u573a\u5976\u5976\u4e5f\u4f1a\u5f88\u9ad8\u5174\u7684.", "c2",
            "\u6069!\u7b49\u62ff\u4e86\u5956\u91d1\u6211\u4eec\u518d\u56de\u53bb\u5403\u5976\u5976\u505a\u7684\u7cd5\u70b9!"
        }, 
        { 
            "c0", "\u5440\u2026\u2026\u602a\u7269!", "c2", "\u4f60\u624d\u662f\u602a\u7269\u5462", "c0",
            "\u8fd8\u4f1a\u8bf4\u8bdd\u2026\u2026\u4f60\u662f\u4ec0\u4e48\u4eba?", "c2",
            "\u6211\u662f\u5c0f\u602a,\u4f60\u662f\u8c01?", "c0",
            "\u54c7\u2026\u2026\u522b\u5728\u5403\u4e1c\u897f\u7684\u65f6\u5019\u8bf4\u8bdd!\u6211\u662f\u5c0f\u7c73",
            "c2",
            "\u600e\u4e48\u4ece\u6765\u6ca1\u89c1\u8fc7\u4f60\u5403\u4e1c\u897f?\u4f60\u4e0d\u7528\u5403\u4e1c\u897f\u5417?",
            "c0", "\u4f60\u600e\u4e48\u80fd\u4e0d\u505c\u5730\u5403?", "c2",
            "\u7f8e\u98df\u662f\u6211\u6700\u5927\u7684\u8ffd\u6c42!\u54c8\u54c8\u2026\u2026\u6211\u8981\u5403\u5c3d\u5929\u4e0b\u7f8e\u98df!",
            "c0", "\u54fc,\u8fd9\u662f\u8d5b\u573a,\u4e0d\u662f\u996d\u5e97!", "c2",
            "\u6211\u5c31\u662f\u6765\u6bd4\u8d5b\u7684,\u80fd\u5f97\u51a0\u519b\u7684\u8bdd\u5c31\u4e0d\u6101\u4e70\u4e0d\u8d77\u7f8e\u98df\u4e86!",
            "c0", "\u4f60\u8d62\u7684\u8bdd50\u4e07\u8981\u5168\u90e8\u62ff\u6765\u4e70\u5403\u7684?", "c2",
            "(\u5fc3\u7406\u6d3b\u52a8)\u6211\u624d\u4e0d\u544a\u8bc9\u4f60\u5b9e\u60c5!", "c2",
            "\u5f53\u7136,\u6211\u8981\u4e70\u4e0b\u5168\u4e16\u754c\u7684\u94c1\u677f\u70e7!"
        }, 
        { 
            "c1", "\u55e8~\u5c0f\u602a~\u6211\u7ed9\u4f60\u62ff\u4e86\u70e4\u7389\u7c73\u54e6", "c2",
            "\u54c8\u54c8\u2026\u2026\u771f\u6709\u4f60\u7684!\u5feb\u62ff\u6765\u5feb\u62ff\u6765", "k2",
            "\u5403\u597d\u4e86\u8bb0\u5f97\u6d17\u624b!!!", "c1",
            "\u606d\u559c\u4f60\u554a,\u80fd\u591f\u8fdb\u5165\u51b3\u8d5b,\u771f\u662f\u592a\u68d2\u4e86!", "c2",
            "\u563f\u563f\u2026\u2026\u8fd9\u4e2a\u70e4\u7389\u7c73\u8fd8\u771f\u597d\u5403", "c1",
            "\u597d\u5403\u5427,\u8fd9\u662f\u6211\u5bb6\u4e13\u7528\u53a8\u5e08\u70e4\u7684,\u7528\u7684\u662f\u79d8\u5236\u9171\u54e6",
            "c2", "\u4e13\u7528\u53a8\u5e08?\u79d8\u5236\u9171?", "c1",
            "\u65e2\u7136\u6211\u4eec\u662f\u670b\u53cb\u4e86,\u4f60\u53ef\u4ee5\u968f\u65f6\u6765\u6211\u5bb6\u5403\u597d\u4e1c\u897f!",
            "c2", "\u554a\u54c8~\u771f\u7684?\u771f\u7684?", "c1",
            "\u90a3\u5f53\u7136,\u4f46\u662f\u6211\u6709\u4e2a\u5c0f\u5c0f\u7684\u6761\u4ef6", "c2",
            "\u6761\u4ef6?\u5feb\u8bf4\u5feb\u8bf4\u6211\u4ec0\u4e48\u6761\u4ef6\u90fd\u4f1a\u7b54\u5e94\u7684!", "c1",
            "\u90a3\u5c31\u662f\u5982\u679c\u4f60\u8d62\u5f97\u4e86\u6bd4\u8d5b,50\u4e07\u5956\u91d1\u8981\u7ed9\u6211,\u53cd\u6b63\u4f60\u662f\u62ff\u6765\u4e70\u5403\u7684\u4e1c\u897f",
            "k2", "\u4e0d\u884c\u4e0d\u884c!", "c2", "\u5bf9\u4e0d\u8d77,\u6211\u6b3a\u9a97\u4e86\u4f60\u2026\u2026",
            "c1", "\u6b3a\u9a97?", "c2",
            "\u5176\u5b9e\u6211\u53c2\u52a0\u6bd4\u8d5b\u662f\u4e3a\u4e86\u80fd\u6709\u94b1\u8d2d\u56de\u7237\u7237\u7684\u519c\u573a,\u90a3\u662f\u7237\u7237\u7ed9\u6211\u548c\u5976\u5976\u7559\u4e0b\u7684\u552f\u4e00\u7684\u4e1c\u897f\u2026\u2026",
            "c1", "\u8fd9\u6837\u554a!\u600e\u4e48\u4e0d\u65e9\u544a\u8bc9\u6211\u5462?", "c2",
            "\u5bf9\u4e0d\u8d77\u2026\u2026", "c1",
            "\u55e8,\u6ca1\u4ec0\u4e48,\u90a3\u5c0f\u602a\u4e00\u5b9a\u8981\u8d62\u54e6!\u4e00\u5b9a!", "c2",
            "\u6069!!\u6211\u4e00\u5b9a\u4f1a\u8d62\u7684!"
        }
    };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String purchaseOffer[] = { "\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d394\u5143,\u9700\u53d1\u90012\u6761\u77ed\u4fe1,2\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39),\u5c31\u53ef\u5f00\u542f\u6240\u6709\u8d5b\u9053\u548c\u4eba\u7269,\u9644\u8d60\u57ce\u5e02\u8d5b\u7684\u65e0\u9650\u6c2e\u6c14\u548c\u65e0\u9650\u9632\u62a4(\u6c38\u4e45\u6709\u6548)" };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String purchaseAllUnlockedText[] = { "\u6240\u6709\u8d5b\u9053\u548c\u4eba\u7269\u5df2\u5f00\u542f.\u9644\u8d60\u57ce\u5e02\u8d5b\u7684\u65e0\u9650\u6c2e\u6c14\u548c\u65e0\u9650\u9632\u62a4(\u6c38\u4e45\u6709\u6548).\u5176\u4ed6\u8d5b\u4e8b\u7684\u65e0\u9650\u6c2e\u6c14\u548c\u65e0\u9650\u9632\u62a4\u53ef\u4ee5\u5728\u76f8\u5e94\u8d5b\u4e8b\u8fdb\u884c\u65f6\u8fdb\u5165\u6e38\u620f\u83dc\u5355\u8d2d\u4e70." };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String superCarOffer[] = { "\u62e5\u6709\u4e00\u8f86\u8d85\u5f3a\u6027\u80fd\u7684\u8d5b\u8f66\u80fd\u8ba9\u4f60\u8f7b\u677e\u8d62\u5f97\u5bf9\u624b,\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143,\u9700\u53d1\u90011\u6761\u77ed\u4fe1,2\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39),\u5373\u53ef\u83b7\u5f9750000\u91d1\u5e01\u63d0\u5347\u60a8\u7684\u8d5b\u8f66\u6027\u80fd." };
    /**
     * Two fragments rather than one whole sentence, unlike the one-entry offer arrays around it;
     * whoever shows it combines index 0 and index 1 with whatever text belongs between them.
     */
    public static final String purchaseMessages[] = {
        "\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143,\u9700\u53d1\u90011\u6761\u77ed\u4fe1,2\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39), \u5373\u53ef\u5f00\u542f", "\u7684\u65e0\u9650\u6c2e\u6c14(\u6c38\u4e45\u6709\u6548),\u8ba9\u4f60\u4e00\u76f4\u62e5\u6709\u7bad\u4e00\u822c\u7684\u901f\u5ea6\u9065\u9065\u9886\u5148\u5176\u4ed6\u73a9\u5bb6!"
    };
    /**
     * Two fragments like purchaseMessages, so index 0 and index 1 are always used together.
     */
    public static final String unlockedSpeedText[] = { "\u60a8\u5df2\u5f00\u542f", "\u7684\u65e0\u9650\u6c2e\u6c14(\u6c38\u4e45\u6709\u6548).\u5176\u4ed6\u8d5b\u4e8b\u7684\u65e0\u9650\u6c2e\u6c14\u53ef\u4ee5\u5728\u76f8\u5e94\u8d5b\u4e8b\u8fdb\u884c\u65f6\u8fdb\u5165\u6e38\u620f\u83dc\u5355\u8d2d\u4e70." };
    /**
     * Two fragments laid out the same way as purchaseMessages, with index 0 first and index 1
     * last.
     */
    public static final String shieldOfferText[] = { "\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143,\u9700\u53d1\u90011\u6761\u77ed\u4fe1,2\u5143/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39), \u5373\u53ef\u5f00\u542f", "\u7684\u65e0\u9650\u9632\u62a4(\u6c38\u4e45\u6709\u6548),\u8ba9\u4f60\u7a33\u7a33\u9886\u5148,\u4e0d\u5728\u60e7\u6015\u5176\u4ed6\u73a9\u5bb6\u5bf9\u4f60\u7684\u4f24\u5bb3!" };
    /**
     * Two fragments laid out the same way as unlockedSpeedText.
     */
    public static final String unlockedShieldText[] = { "\u60a8\u5df2\u5f00\u542f", "\u7684\u65e0\u9650\u9632\u62a4(\u6c38\u4e45\u6709\u6548).\u5176\u4ed6\u8d5b\u4e8b\u7684\u65e0\u9650\u9632\u62a4\u53ef\u4ee5\u5728\u76f8\u5e94\u8d5b\u4e8b\u8fdb\u884c\u65f6\u8fdb\u5165\u6e38\u620f\u83dc\u5355\u8d2d\u4e70." };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String onlineUploadText[] = { "\u514d\u8d39\u4e0a\u4f20(\u4e0d\u542b\u901a\u4fe1\u8d39)QQ\u6e38\u620f\u79ef\u5206,\u6311\u6218QQ\u624b\u6e38PK\u53f0,PK\u82f1\u96c4\u699c,\u8d62\u53d6\u5927\u5956!" };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String rankingHint[] = { "\u53ef\u67e5\u770b\u81ea\u5df1\u7684QQ\u6e38\u620f\u79ef\u5206\u6392\u540d,\u70b9\u51fb'\u624b\u6e38PK\u53f0'\u8fdb\u5165." };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String qqPrompt[] = { "\u8bf7\u8f93\u5165\u60a8\u7684QQ\u53f7,\u53c2\u4e0eQQ\u6e38\u620f\u79ef\u5206\u699c\u6392\u540d." };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String championPointsHint[] = { "\u6bcf\u4e2a\u8d5b\u9053(\u7b2c\u4e00\u4e2a\u8d5b\u9053\u9664\u5916)\u7684\u51a0\u519b\u53ef\u4ee5\u83b7\u5f973\u70b9\u79ef\u5206" };
    /**
     * Five titles: four align with the four trackNames entries, and index 4 is one more slot
     * beyond the track count.
     */
    public static final String championTitles[] = { "\u57ce\u5e02\u8d5b\u51a0\u519b", "\u665a\u971e\u8d5b\u51a0\u519b", "\u68ee\u6797\u8d5b\u51a0\u519b", "\u6c99\u6f20\u8d5b\u51a0\u519b", "\u7d2f\u8ba1\u6700\u9ad8\u5206" };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String worldCupAd[] = { "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)\u4e16\u754c\u676f\u4e4b\u8def-2009.\u522b\u5177\u5320\u5fc3\u7684\u5b9e\u51b5\u89e3\u8bf4\u4ee5\u53ca\u534e\u4e3d\u7684\u52a8\u753b\u8868\u73b0,\u8ba9\u60a8\u4f53\u9a8c\u4e16\u754c\u676f\u7684\u72c2\u70ed\u4e0e\u6fc0\u60c5!" };
    /**
     * One text in a one-element array, read at index 0.
     */
    public static final String vampireAd[] = { "\u514d\u8d39\u4e0b\u8f7d(\u4e0d\u542b\u901a\u4fe1\u8d39)\u5438\u8840\u9b3c\u4e4b\u6076\u9b54\u57ce\u5821.\u5438\u8840\u9b3c\u518d\u6b21\u590d\u6d3b!\u65e0\u754f\u7684\u5e74\u8f7b\u60c5\u4fa3\u611f\u53d7\u5230\u4e86\u90aa\u6076\u7684\u8822\u52a8!" };
    /**
     * Twelve ids, three per prefix, in the same prefix order as backgroundNames (city, seashore,
     * forest, desert). Index i falls in group i / 3 by integer division, so id 7, "Forest2", is in
     * group 2, whose background entry is "bg_forest". Every other twelve-entry table here is
     * indexed in this same order.
     */
    public static final String trackIds[] = { 
        "City1", "City2", "City3", "Seashore1", "Seashore2", "Seashore3", "Forest1", "Forest2", "Forest3", "Desert1", 
        "Desert2", "Desert3"
    };
    /**
     * One lap count per trackIds entry. All twelve are 3, so a change to one track only needs the
     * entry at that track's index.
     */
    public static final int trackLapCounts[] = {
        3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 
        3, 3
    };
    /**
     * One value per trackIds entry, falling by one for each group of three: 4 for the city ids, 3
     * for seashore, 2 for forest and 1 for desert. For example, index 5, "Seashore3", holds 3.
     */
    public static final int trackRankCounts[] = {
        4, 4, 4, 3, 3, 3, 2, 2, 2, 1, 
        1, 1
    };
    /**
     * Three rows of nine levels, so a valid column index is 0 to 8. Each row rises by a fixed
     * step: row 0 by 5 from 230 to 270, row 1 by 7 from 244 to 300, and row 2 by 6 from 233 to
     * 281. For example, row 1 at level 3 is 244 + 3 * 7 = 265.
     */
    public static final int speedByLevel[][] = {
        {
            230, 235, 240, 245, 250, 255, 260, 265, 270
        }, {
            244, 251, 258, 265, 272, 279, 286, 293, 300
        }, {
            233, 239, 245, 251, 257, 263, 269, 275, 281
        }
    };
    /**
     * Three rows of only seven levels, so valid columns are 0 to 6, two fewer than speedByLevel
     * and safetyByLevel. Steps are 8, 6 and 5 per level; row 0 at level 6 is 30 + 6 * 8 = 78.
     */
    public static final int accelByLevel[][] = {
        {
            30, 38, 46, 54, 62, 70, 78
        }, {
            20, 26, 32, 38, 44, 50, 56
        }, {
            15, 20, 25, 30, 35, 40, 45
        }
    };
    /**
     * Three rows of nine levels, valid columns 0 to 8, each rising by 5. Row 2 starts highest at
     * 60 and ends at 100, while rows 0 and 1 end at 80 and 75.
     */
    public static final int safetyByLevel[][] = {
        {
            40, 45, 50, 55, 60, 65, 70, 75, 80
        }, {
            35, 40, 45, 50, 55, 60, 65, 70, 75
        }, {
            60, 65, 70, 75, 80, 85, 90, 95, 100
        }
    };
    /**
     * Eight prices, one fewer than the nine columns of speedByLevel and safetyByLevel. From index
     * 2 on, each price is the sum of the two before it (3000 + 5000 = 8000, 8000 + 13000 = 21000),
     * and all eight together sum to 87000.
     */
    public static final int upgradePrices[] = {
        1000, 2000, 3000, 5000, 8000, 13000, 21000, 34000
    };
    /**
     * One value per trackIds entry, ascending. The first ten are 0 to 9; the last two, 28 and 88,
     * are the same in all three rival tables and break the pattern the first ten follow.
     */
    public static final int rivalLevelsA[] = { 
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
        28, 88
    };
    /**
     * Over the first ten entries, this table exceeds rivalLevelsA by 2 for the city ids, 4 for
     * seashore, 6 for forest, and 8 for the first desert id. Index 4 gives 4 + 4 = 8.
     */
    public static final int rivalLevelsB[] = { 
        2, 3, 4, 7, 8, 9, 12, 13, 14, 17, 
        28, 88
    };
    /**
     * Over the first ten entries, this table exceeds rivalLevelsA by 3, 6, 9 and then 12, one step
     * per group of three ids. Index 4 gives 4 + 6 = 10, and index 9 gives 9 + 12 = 21.
     */
    public static final int rivalLevelsC[] = { 
        3, 4, 5, 9, 10, 11, 15, 16, 17, 21, 
        28, 88
    };
    /**
     * Four rows of six values, with the values in pairs across each row (95, 95, 75, 75, 55, 55).
     * Each of the first three rows is 20 below the row before it, and row 3 is all zero. For
     * example, row 1, column 2 is 75 - 20 = 55.
     */
    public static final int holdBackChancesA[][] = {
        {
            95, 95, 75, 75, 55, 55
        }, {
            75, 75, 55, 55, 35, 35
        }, {
            55, 55, 35, 35, 15, 15
        }, {
            0, 0, 0, 0, 0, 0
        }
    };
    /**
     * Same four-by-six shape as holdBackChancesA but lower. Row 1 is 10 below row 0, and rows 2
     * and 3 are all zero.
     */
    public static final int holdBackChancesB[][] = {
        {
            40, 40, 30, 30, 20, 20
        }, {
            30, 30, 20, 20, 10, 10
        }, {
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 0, 0, 0, 0
        }
    };
    /**
     * Same four-by-six shape, with every entry zero, so any lookup into this table returns 0
     * whatever row and column are used.
     */
    public static final int holdBackChancesC[][] = {
        {
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 0, 0, 0, 0
        }, {
            0, 0, 0, 0, 0, 0
        }
    };
    /**
     * Six rows of five values, one column per itemNames entry. Each row is non-decreasing and ends
     * at 100, so the gaps between neighbors (with 0 before the first) add up to 100. Row 0, 15,
     * 20, 45, 50, 100, gives gaps 15, 5, 25, 5 and 50; row 5 gives 5, 50, 20, 10 and 15. A row
     * edited without keeping this order and the final 100 no longer splits 100 into five parts.
     */
    public static final int itemOdds[][] = {
        {
            15, 20, 45, 50, 100
        }, {
            25, 35, 61, 65, 100
        }, {
            25, 50, 75, 78, 100
        }, {
            25, 50, 75, 80, 100
        }, {
            10, 45, 73, 80, 100
        }, {
            5, 55, 75, 85, 100
        }
    };
    /**
     * Four names, index-aligned with trackNames, the four track groups in trackIds and the four
     * rows of the per-background color tables.
     */
    public static final String backgroundNames[] = { "bg_city", "bg_seashore", "bg_forest", "bg_desert" };
    /**
     * Four ints, one per background. Indexes 0, 1 and 3 hold the same value and index 2 differs.
     * Like every color table here, its values lie between 0 and 16777215, the range of a 24-bit
     * value.
     */
    public static final int messageColors[] = {
        16776960, 16776960, 16523263, 16776960
    };
    /**
     * Four rows of two values, one row per background index.
     */
    public static final int roadColors[][] = {
        {
            11579511, 15198156
        }, {
            8342110, 7613021
        }, {
            13428966, 7713454
        }, {
            12492895, 15523777
        }
    };
    /**
     * Four values, one per background index.
     */
    public static final int skyColors[] = {
        434687, 751357, 493943, 16639
    };
    /**
     * Four values, one per background index.
     */
    public static final int groundColors[] = {
        7379486, 3419229, 43602, 14059540
    };
    /**
     * Four values, one per background index.
     */
    public static final int wallColors[] = {
        15243276, 5118349, 11753472, 6488319
    };
    /**
     * Four rows of fourteen values. Rows 0, 2 and 3 are identical and only row 1 differs. In each
     * row, indexes 9 to 12 repeat indexes 1 to 4 and index 13 repeats index 0, so a change to one
     * of these entries must be copied to its twin to keep the pattern.
     */
    public static final int paletteColors[][] = {
        {
            16711017, 16710657, 15299073, 15372085, 16699393, 10546712, 1353225, 3585290, 6801672, 16710657, 
            15299073, 15372085, 16699393, 16711017
        }, {
            13658622, 11534846, 2884073, 5846506, 8651262, 15603935, 10881347, 11864681, 13174944, 11534846, 
            2884073, 5846506, 8651262, 13658622
        }, {
            16711017, 16710657, 15299073, 15372085, 16699393, 10546712, 1353225, 3585290, 6801672, 16710657, 
            15299073, 15372085, 16699393, 16711017
        }, {
            16711017, 16710657, 15299073, 15372085, 16699393, 10546712, 1353225, 3585290, 6801672, 16710657, 
            15299073, 15372085, 16699393, 16711017
        }
    };
    /**
     * Same four-by-fourteen shape and the same repeats as paletteColors: rows 0, 2 and 3 are
     * identical, indexes 9 to 12 copy 1 to 4, and index 13 copies index 0.
     */
    public static final int carColorsA[][] = {
        {
            15923333, 16700046, 13382415, 14567196, 16279633, 16776480, 15749888, 16752128, 16701184, 16700046, 
            13382415, 14567196, 16279633, 15923333
        }, {
            6805493, 3913713, 477279, 13713324, 1530514, 14967212, 9712261, 742522, 15290297, 3913713, 
            477279, 13713324, 1530514, 6805493
        }, {
            15923333, 16700046, 13382415, 14567196, 16279633, 16776480, 15749888, 16752128, 16701184, 16700046, 
            13382415, 14567196, 16279633, 15923333
        }, {
            15923333, 16700046, 13382415, 14567196, 16279633, 16776480, 15749888, 16752128, 16701184, 16700046, 
            13382415, 14567196, 16279633, 15923333
        }
    };
    /**
     * Same layout as carColorsA: rows 0, 2 and 3 are identical, row 1 differs, and each row
     * repeats indexes 1 to 4 at 9 to 12 and index 0 at 13.
     */
    public static final int carColorsB[][] = {
        {
            9961420, 6160350, 635508, 969876, 2415812, 14194941, 8073942, 9584889, 10837503, 6160350, 
            635508, 969876, 2415812, 9961420
        }, {
            15837329, 16685736, 10755730, 12724375, 15822522, 16731434, 14811281, 16711764, 16646149, 16685736, 
            10755730, 12724375, 15822522, 15837329
        }, {
            9961420, 6160350, 635508, 969876, 2415812, 14194941, 8073942, 9584889, 10837503, 6160350, 
            635508, 969876, 2415812, 9961420
        }, {
            9961420, 6160350, 635508, 969876, 2415812, 14194941, 8073942, 9584889, 10837503, 6160350, 
            635508, 969876, 2415812, 9961420
        }
    };
    /**
     * Four rows of six values. Rows 2 and 3 are identical, and row 0 differs from them only at
     * index 1; row 1 is its own set.
     */
    public static final int trimColorsA[][] = {
        {
            10652664, 10652664, 7954141, 11302391, 4789138, 4993202
        }, {
            15958121, 15958121, 15159353, 16092238, 10424579, 10424579
        }, {
            10652664, 8681161, 7954141, 11302391, 4789138, 4993202
        }, {
            10652664, 8681161, 7954141, 11302391, 4789138, 4993202
        }
    };
    /**
     * Four rows of fourteen values, the same count as the faces in carFacesA and in wheelFaces.
     * Rows 0, 2 and 3 are identical.
     */
    public static final int trimColorsB[][] = {
        {
            10485633, 5570436, 5570436, 5570436, 1690463, 5570436, 5570436, 5570436, 1690463, 629323, 
            1690463, 1690463, 10485633, 10485633
        }, {
            9352191, 9198847, 9198847, 9198847, 6031848, 9198847, 9198847, 9198847, 6031848, 4980915, 
            6031848, 6031848, 9352191, 9352191
        }, {
            10485633, 5570436, 5570436, 5570436, 1690463, 5570436, 5570436, 5570436, 1690463, 629323, 
            1690463, 1690463, 10485633, 10485633
        }, {
            10485633, 5570436, 5570436, 5570436, 1690463, 5570436, 5570436, 5570436, 1690463, 629323, 
            1690463, 1690463, 10485633, 10485633
        }
    };
    /**
     * Ten values, one per face in gateFaces. Faces 0 and 1, the two side strips, share one value.
     * Faces 2 to 9 form a two-row grid of panels, and 0 and 16777215 alternate between each panel
     * and its neighbors above and beside it, giving a checkerboard: face 2 (lowest left) is 0,
     * face 3 above it is 16777215, and face 4 to its side is 16777215.
     */
    public static final int gateColors[] = {
        5386755, 5386755, 0, 16777215, 16777215, 0, 0, 16777215, 16777215, 0
    };
    /**
     * Four values, one per background index.
     */
    public static final int minimapColors[] = {
        6060666, 11073279, 6168450, 10400209
    };
    /**
     * Sixteen x, y, z points in four rings of four, each ring a square centered on the y axis.
     * Index 4k to 4k + 3 is ring k: ring 0 at y = 200 with half-width 40, ring 1 at y = 65 with
     * 33, ring 2 at y = 40 with 32, ring 3 at y = 0 with 30. Every ring lists its corners in the
     * same order, which is what lets carFacesA join ring to ring by index.
     */
    public static final int carVerticesA[][] = {
        {
            40, 200, 40
        }, {
            40, 200, -40
        }, {
            -40, 200, -40
        }, {
            -40, 200, 40
        }, {
            33, 65, 33
        }, {
            33, 65, -33
        }, {
            -33, 65, -33
        }, {
            -33, 65, 33
        }, {
            32, 40, 32
        }, {
            32, 40, -32
        }, {
            -32, 40, -32
        }, {
            -32, 40, 32
        }, {
            30, 0, 30
        }, {
            30, 0, -30
        }, {
            -30, 0, -30
        }, {
            -30, 0, 30
        }
    };
    /**
     * The same sixteen-point ring layout as carVerticesA, with the middle rings moved: ring 1 at y
     * = 160 with half-width 38 and ring 2 at y = 135 with 36. Because the index order matches,
     * carFacesA applies to either set.
     */
    public static final int carVerticesB[][] = {
        {
            40, 200, 40
        }, {
            40, 200, -40
        }, {
            -40, 200, -40
        }, {
            -40, 200, 40
        }, {
            38, 160, 38
        }, {
            38, 160, -38
        }, {
            -38, 160, -38
        }, {
            -38, 160, 38
        }, {
            36, 135, 36
        }, {
            36, 135, -36
        }, {
            -36, 135, -36
        }, {
            -36, 135, 36
        }, {
            30, 0, 30
        }, {
            30, 0, -30
        }, {
            -30, 0, -30
        }, {
            -30, 0, 30
        }
    };
    /**
     * Fourteen quads of vertex indexes into a sixteen-point ring mesh. Face 0 closes ring 0 and
     * face 13 closes ring 3; faces 1 to 4 join ring 0 to ring 1, faces 5 to 8 ring 1 to ring 2,
     * and faces 9 to 12 ring 2 to ring 3, each side face pairing an edge of one ring with the same
     * edge of the next (face 1 is 1, 5, 6, 2). Every index is below 16, so adding vertices changes
     * nothing, but removing one breaks these faces.
     */
    public static final int carFacesA[][] = {
        {
            0, 1, 2, 3
        }, {
            1, 5, 6, 2
        }, {
            2, 6, 7, 3
        }, {
            3, 7, 4, 0
        }, {
            0, 4, 5, 1
        }, {
            5, 9, 10, 6
        }, {
            6, 10, 11, 7
        }, {
            7, 11, 8, 4
        }, {
            4, 8, 9, 5
        }, {
            9, 13, 14, 10
        }, {
            10, 14, 15, 11
        }, {
            11, 15, 12, 8
        }, {
            8, 12, 13, 9
        }, {
            12, 13, 14, 15
        }
    };
    /**
     * Sixteen points forming two boxes spanning z = -75 to 75. Indexes 0 to 7 form the outer box,
     * |x| = 65, from y = 0 to 110; indexes 8 to 15 form the inner box, |x| = 40, from y = 0 to 70.
     * Each box lists its top four corners before its bottom four.
     */
    public static final int wheelVertices[][] = {
        {
            65, 110, 75
        }, {
            65, 110, -75
        }, {
            -65, 110, -75
        }, {
            -65, 110, 75
        }, {
            65, 0, 75
        }, {
            65, 0, -75
        }, {
            -65, 0, -75
        }, {
            -65, 0, 75
        }, {
            40, 70, 75
        }, {
            40, 70, -75
        }, {
            -40, 70, -75
        }, {
            -40, 70, 75
        }, {
            40, 0, 75
        }, {
            40, 0, -75
        }, {
            -40, 0, -75
        }, {
            -40, 0, 75
        }
    };
    /**
     * Fourteen quads indexing wheelVertices; several faces mix outer and inner points, such as
     * face 1 (1, 5, 13, 9), which joins an outer edge to an inner one. All indexes are below 16.
     */
    public static final int wheelFaces[][] = {
        {
            0, 1, 2, 3
        }, {
            1, 5, 13, 9
        }, {
            1, 9, 10, 2
        }, {
            10, 14, 6, 2
        }, {
            2, 6, 3, 7
        }, {
            3, 7, 15, 11
        }, {
            3, 11, 8, 0
        }, {
            8, 12, 4, 9
        }, {
            0, 4, 5, 1
        }, {
            8, 9, 10, 11
        }, {
            8, 12, 13, 9
        }, {
            10, 14, 15, 11
        }, {
            4, 5, 13, 12
        }, {
            15, 14, 11, 7
        }
    };
    /**
     * Twenty-one points in the z = 0 plane. Indexes 0 and 1 sit at x = 45 and -45 on the ground.
     * Indexes 2 to 6, 7 to 11 and 12 to 16 are three rows at y = 64, 84 and 104, each running x =
     * 45, 22, 0, -22, -45. Indexes 17 to 20 are the outer corners at x = 48 and -48.
     */
    public static final int gateVertices[][] = {
        {
            45, 0, 0
        }, {
            -45, 0, 0
        }, {
            45, 64, 0
        }, {
            22, 64, 0
        }, {
            0, 64, 0
        }, {
            -22, 64, 0
        }, {
            -45, 64, 0
        }, {
            45, 84, 0
        }, {
            22, 84, 0
        }, {
            0, 84, 0
        }, {
            -22, 84, 0
        }, {
            -45, 84, 0
        }, {
            45, 104, 0
        }, {
            22, 104, 0
        }, {
            0, 104, 0
        }, {
            -22, 104, 0
        }, {
            -45, 104, 0
        }, {
            48, 0, 0
        }, {
            48, 104, 0
        }, {
            -48, 104, 0
        }, {
            -48, 0, 0
        }
    };
    /**
     * Ten quads over gateVertices. Faces 0 and 1 are the two side strips, 3 units wide and 104
     * tall (face 0 runs from x = 45 to 48). Faces 2 to 9 fill the band from y = 64 to 104 in four
     * columns of two panels, lower panel first. No face covers the space below y = 64 between x =
     * 45 and -45, so the frame is open underneath.
     */
    public static final int gateFaces[][] = {
        {
            0, 17, 18, 12
        }, {
            20, 1, 16, 19
        }, {
            2, 7, 8, 3
        }, {
            7, 12, 13, 8
        }, {
            3, 8, 9, 4
        }, {
            8, 13, 14, 9
        }, {
            4, 9, 10, 5
        }, {
            9, 14, 15, 10
        }, {
            5, 10, 11, 6
        }, {
            10, 15, 16, 11
        }
    };
    /**
     * Eight points of a box 80 wide (x = -40 to 40) and 160 deep (z = -80 to 80) with a flat
     * bottom at y = 0. Its top slopes: y is 80 at z = 80 but 20 at z = -80, a drop of 60 over 160.
     */
    public static final int vertexSetC[][] = {
        {
            40, 80, 80
        }, {
            40, 20, -80
        }, {
            -40, 20, -80
        }, {
            -40, 80, 80
        }, {
            40, 0, 80
        }, {
            40, 0, -80
        }, {
            -40, 0, -80
        }, {
            -40, 0, 80
        }
    };
    /**
     * Six quads, one per side of an eight-point box, using indexes 0 to 7, so they fit vertexSetC.
     * Face 0 is the top (0, 1, 2, 3) and face 1 the bottom (4, 7, 6, 5). The bottom is listed in
     * the opposite order to the top, so seen from outside the box both turn the same way.
     */
    public static final int faceSetB[][] = {
        {
            0, 1, 2, 3
        }, {
            4, 7, 6, 5
        }, {
            1, 5, 6, 2
        }, {
            2, 6, 7, 3
        }, {
            0, 3, 7, 4
        }, {
            0, 4, 5, 1
        }
    };
    /**
     * Three points of a flat triangle in the z = 0 plane, base from x = -5 to 5 at y = 0 and apex
     * at y = 20.
     */
    public static final int spriteVertices[][] = {
        {
            -5, 0, 0
        }, {
            5, 0, 0
        }, {
            0, 20, 0
        }
    };
    /**
     * One triangle joining indexes 0, 1 and 2, valid for both three-point sets here,
     * spriteVertices and carSpriteVertices.
     */
    public static final int spriteFaces[][] = {
        {
            0, 1, 2
        }
    };
    /**
     * The same triangle layout as spriteVertices but larger: base from x = -8 to 8 and apex at y =
     * 96.
     */
    public static final int carSpriteVertices[][] = {
        {
            -8, 0, 0
        }, {
            8, 0, 0
        }, {
            0, 96, 0
        }
    };
    /**
     * Seven values in strictly falling order, from 100 down to 10. The gaps between neighbors are
     * 10, 10, 15, 25, 20 and 10, so they are not evenly spaced. Any search that relies on the
     * descending order breaks if an entry is inserted out of order.
     */
    public static final int sizeThresholds[] = {
        100, 90, 80, 65, 40, 20, 10
    };
}
